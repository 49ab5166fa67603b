package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.fragment.MathematicsFragment;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeWorkListActivityTest extends AppTestBase {

    static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** waitFor, letting the clock run so that layout passes and scrolls happen. */
    static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The screen the home_work tile opens. */
    static String homeWorkTileOpens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.home_work).performClick();
        // ButterKnife's debouncing listener takes clicks again only once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeWorkTileOpensLoginWithoutTokenAndTheListWithOne() throws Exception {
        prefs().RemoveValue(RuntimeEnvironment.getApplication(), "access_token");
        assertEquals(LoginActivity.class.getName(), homeWorkTileOpens());
        login();
        assertEquals(HomeWorkListActivity.class.getName(), homeWorkTileOpens());
    }

    @Test
    public void homeworkTabListsAPageLoadsTheNextAtItsEndAndARowOpensTheHomework() throws Exception {
        login();
        HomeWorkListActivity activity = Robolectric.setupActivity(HomeWorkListActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("Mathematics homework", pager.getAdapter().getPageTitle(0));
        settle(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MathematicsFragment && f.getView() != null));
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MathematicsFragment).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.recycle);
        // test data: 11 homework rows, page_size 10; one footer row after them
        settle(() -> list.getAdapter().getItemCount() == 11 && row(list, 0) != null);
        assertEquals("IGCSE Class 1", ((TextView) tab.getView().findViewById(R.id.class_name)).getText().toString());
        assertEquals("Algebra practice: linear equations", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("未完成", ((TextView) row(list, 0).findViewById(R.id.flag)).getText().toString());

        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Algebra practice: linear equations", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("id"));

        list.smoothScrollToPosition(10);
        settle(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle(() -> row(list, 11) != null);
        assertEquals("没有更多啦~", ((TextView) row(list, 11).findViewById(R.id.foot_view_item_tv)).getText().toString());
        assertEquals("Weekly practice 8", ((TextView) row(list, 10).findViewById(R.id.name)).getText().toString());
    }
}
