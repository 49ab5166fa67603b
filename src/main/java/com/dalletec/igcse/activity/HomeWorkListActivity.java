/*
 * Builds an eight-page tab screen from a ViewPager and a TabLayout. The titles array sets both the
 * page count and each tab's label, while getItem maps the same indices to fragments, so the two
 * must stay in the same order. The tabs are bound after the adapter is set, so they are built from
 * its page titles.
 */
package com.dalletec.igcse.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.fragment.EnglishClassFragment;
import com.dalletec.igcse.fragment.EnglishFragment;
import com.dalletec.igcse.fragment.FinancialQuotientClassFragment;
import com.dalletec.igcse.fragment.FinancialQuotientFragment;
import com.dalletec.igcse.fragment.MathematicsClassFragment;
import com.dalletec.igcse.fragment.MathematicsFragment;
import com.dalletec.igcse.fragment.ScienceClassFragment;
import com.dalletec.igcse.fragment.ScienceFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Homework screen opened from the home_work tile: one tab per subject homework list and per
 * subject class list. Only the shown tab is resumed, so only it loads its list.
 */
public class HomeWorkListActivity extends BaseActivity {
    public static final String TAG = "HomeWorkListActivity";

    /**
     * The order here must match the cases in getItem. Its length is the page count, so a ninth
     * title with no case of its own would get FinancialQuotientClassFragment through the default
     * branch.
     */
    private final String[] titles = {
            "Mathematics homework", "Science homework", "English homework", "Financial Quotient homework",
            "Mathematics class", "Science class", "English class", "Financial Quotient class"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_list);
        setActivityTitle("作业");
        ViewPager pager = findViewById(R.id.pager);
        TabLayout tabs = findViewById(R.id.tabs);
        // The adapter is set before setupWithViewPager, so the TabLayout fills its tabs from
        // getCount and getPageTitle.
        pager.setAdapter(new HomeWorkPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void rightButton_click(View view) {

    }

    private class HomeWorkPagerAdapter extends FragmentPagerAdapter {

        HomeWorkPagerAdapter(FragmentManager fm) {
            // FragmentPagerAdapter keeps each created fragment in the FragmentManager. getItem
            // runs only when no fragment exists yet for a position, so a page is not rebuilt each
            // time its tab is revisited.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 are the homework lists and 4 to 7 are the class lists. Position 7
            // falls to the default branch.
            switch (position) {
                case 0:
                    return new MathematicsFragment();
                case 1:
                    return new ScienceFragment();
                case 2:
                    return new EnglishFragment();
                case 3:
                    return new FinancialQuotientFragment();
                case 4:
                    return new MathematicsClassFragment();
                case 5:
                    return new ScienceClassFragment();
                case 6:
                    return new EnglishClassFragment();
                default:
                    return new FinancialQuotientClassFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The ViewPager asks only for positions 0 to getCount() - 1, so the index always lies
            // inside titles.
            return titles[position];
        }
    }
}
