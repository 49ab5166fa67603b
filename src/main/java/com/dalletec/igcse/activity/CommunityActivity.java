/*
 * Shows the community feed by placing a CommunityFragment in community_container under the title
 * 社区.
 */
package com.dalletec.igcse.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.fragment.CommunityFragment;

/**
 * Community screen opened from the community tile; the feed itself is CommunityFragment.
 */
public class CommunityActivity extends BaseActivity {
    public static final String TAG = "CommunityActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        setActivityTitle("社区");
        // Added only on first creation. After a recreation the fragment manager restores the
        // existing fragment, and a new one would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.community_container, new CommunityFragment())
                    .commit();
        }
    }

    @Override
    public void rightButton_click(View view) {

    }
}
