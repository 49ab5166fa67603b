package com.dalletec.igcse.activity;

import static com.dalletec.igcse.activity.HomeWorkListActivityTest.prefs;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.row;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommunityActivityTest extends AppTestBase {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsPostsNewestFirstAndALikeRaisesTheCount() throws Exception {
        login();
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && row(list, 1) != null);
        assertEquals("Tips for the reading homework", text(list, 0, R.id.content));
        assertEquals("Han Meimei", text(list, 0, R.id.name));
        assertEquals("How do I add fractions?", text(list, 1, R.id.content));
        assertEquals("0", text(list, 1, R.id.like_count));

        row(list, 1).findViewById(R.id.like_img).performClick();
        settle(() -> row(list, 1) != null && "1".equals(text(list, 1, R.id.like_count)));
        assertEquals("0", text(list, 0, R.id.like_count));
    }

    private static String clickAdd(CommunityActivity activity) {
        activity.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debouncing listener take clicks again
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void addOpensLoginWithoutTokenAndPostNewsWithOne() throws Exception {
        prefs().RemoveValue(RuntimeEnvironment.getApplication(), "access_token");
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        assertEquals(LoginActivity.class.getName(), clickAdd(activity));
        login();
        assertEquals(PostNewsActivity.class.getName(), clickAdd(activity));
    }
}
