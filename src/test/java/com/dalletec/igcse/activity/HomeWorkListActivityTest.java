/*
 * Drives HomeWorkListActivity under Robolectric against the test API server. Each test logs in or
 * removes the access token, builds the activity, and uses settle to wait for a subject tab's
 * fragment view and its RecyclerView rows. It then checks texts, started intents, paging and
 * pull-to-refresh. The helpers row, tab, flag and emptyShown read the view tree, and pull fakes a
 * drag gesture. withServer swaps the static server and the server.url property while its body runs
 * and restores both in finally. All tests use the one SharedPreferencesHelper instance, so a
 * removed access_token affects every later request until login() runs again.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.fragment.EnglishFragment;
import com.dalletec.igcse.fragment.FinancialQuotientClassFragment;
import com.dalletec.igcse.fragment.MathematicsFragment;
import com.dalletec.igcse.fragment.ScienceFragment;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

public class HomeWorkListActivityTest extends AppTestBase {

    /**
     * Returns the helper instance the app's screens read, so RemoveValue through it changes what
     * the screens send.
     */
    static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** waitFor, letting the clock run so that layout passes and scrolls happen. */
    static void settle(BooleanSupplier condition) {
        // Each poll moves the main looper clock on by 100 ms before the condition is checked, so
        // delayed posts such as scroll steps, layout passes and server replies run between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Null while that position is not bound or is off screen, so callers wait on this before they
     * read a row's views.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The screen the home_work tile opens. */
    static String homeWorkTileOpens() {
        // setupActivity takes the activity through create, start, resume and visible, so the
        // tile's view exists and can take a click.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.home_work).performClick();
        // ButterKnife's debouncing listener takes clicks again only once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeWorkTileOpensLoginWithoutTokenAndTheListWithOne() throws Exception {
        // With no token the tile opens the login screen; after login() the same tile opens the
        // homework list.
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
        // The pager has eight subject pages, and page 0 is Mathematics.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("Mathematics homework", pager.getAdapter().getPageTitle(0));
        settle(() -> tab(activity, MathematicsFragment.class) != null);
        View tab = tab(activity, MathematicsFragment.class);
        RecyclerView list = tab.findViewById(R.id.recycle);
        // test data: 11 homework rows, page_size 10; one footer row after them
        settle(() -> list.getAdapter().getItemCount() == 11 && row(list, 0) != null);
        assertEquals("IGCSE Class 1", ((TextView) tab.findViewById(R.id.class_name)).getText().toString());
        assertEquals("Algebra practice: linear equations", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("未完成", ((TextView) row(list, 0).findViewById(R.id.flag)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.class_feedback).getVisibility()); // homework has no feedback
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.teacher_feedback).getVisibility());

        // The click starts HomeWorkActivity with the row's title and id as extras.
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Algebra practice: linear equations", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("id"));

        // Scrolling to the last loaded row asks for page 2, which adds one homework, so the count
        // becomes 12 (11 rows plus the footer).
        list.smoothScrollToPosition(10);
        settle(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle(() -> row(list, 11) != null);
        assertEquals("没有更多啦~", ((TextView) row(list, 11).findViewById(R.id.foot_view_item_tv)).getText().toString());
        // Row 10 is the eleventh homework, the only one on page 2, and the footer at 11 now shows
        // its end text.
        assertEquals("Weekly practice 8", ((TextView) row(list, 10).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedPullStopsTheSpinner() throws Exception {
        login();
        HomeWorkListActivity activity = Robolectric.setupActivity(HomeWorkListActivity.class);
        // Science is pager page 1 and English is page 2, and each tab goes through the same steps
        // in turn.
        for (Class<?> type : new Class<?>[]{ScienceFragment.class, EnglishFragment.class}) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(type == ScienceFragment.class ? 1 : 2);
            settle(() -> tab(activity, type) != null);
            View tab = tab(activity, type);
            RecyclerView list = tab.findViewById(R.id.recycle);
            settle(() -> list.getAdapter().getItemCount() == 11 && row(list, 0) != null);
            prefs().RemoveValue(RuntimeEnvironment.getApplication(), "access_token"); // the server refuses page 2
            // Clearing old toasts means the wait below can only pass on the toast from this
            // refused page-2 request.
            ShadowToast.reset();
            list.smoothScrollToPosition(10);
            settle(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            // After a new login, scrolling to the top and back to the end must ask for page 2
            // again, and the count of 12 proves that it did, so a failed page does not end paging.
            login();
            list.scrollToPosition(0);
            settle(() -> row(list, 0) != null);
            list.smoothScrollToPosition(10);
            settle(() -> list.getAdapter().getItemCount() == 12);
            list.scrollToPosition(0);
            settle(() -> row(list, 0) != null);

            // With the token gone the pull's reload is refused, and the test checks that the
            // spinner starts and still stops afterwards.
            prefs().RemoveValue(RuntimeEnvironment.getApplication(), "access_token");
            SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe);
            pull(swipe);
            assertTrue(swipe.isRefreshing());
            settle(() -> !swipe.isRefreshing());
            // Restores the token so the next tab in the loop starts logged in.
            login();
        }
    }

    /** A drag down; then the spinner's animation ends (Robolectric never calls View.onAnimationEnd, which refreshes). */
    static void pull(ViewGroup swipe) throws Exception {
        // Sends 21 events at y = 0, 50, ..., 1000: DOWN at 0, MOVE from 50 to 950, UP at 1000,
        // each stamped y ms after t, all at the view's horizontal middle.
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 1000; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 1000 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, swipe.getWidth() / 2f, y, 0));
        }
        // onAnimationEnd is protected on View, so it is reached by reflection and called on every
        // child because the spinner child is not picked out by type.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            end.invoke(swipe.getChildAt(i));
        }
    }

    /** Runs body against a second server holding only json (the app's services built meanwhile use it). */
    static void withServer(String json, Callable<?> body) throws Exception {
        // The json goes to a temporary file, which the new server is started with.
        File data = File.createTempFile("data", ".json");
        Files.write(data.toPath(), json.getBytes());
        // The shared server is kept so that finally can restore it and the property even when body
        // throws, and later tests reach the original data.
        ApiServer shared = server;
        server = ApiServer.start(0, data);
        System.setProperty("server.url", server.url());
        try {
            body.call();
        } finally {
            server.stop();
            server = shared;
            System.setProperty("server.url", shared.url());
            data.delete();
        }
    }

    /**
     * Returns the view of the first fragment of that class whose view exists, or null while the
     * pager has not created it.
     */
    private static View tab(HomeWorkListActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(Fragment::getView).filter(Objects::nonNull).findFirst().orElse(null);
    }

    private static boolean emptyShown(View tab) {
        // A null tab counts as not shown, so settle keeps polling until the fragment exists.
        return tab != null && tab.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
    }

    private static String flag(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.flag)).getText().toString();
    }

    @Test
    public void pullReloadsPageOneAndEmptyListsShowThePlaceholder() throws Exception {
        login();
        HomeWorkListActivity activity = Robolectric.setupActivity(HomeWorkListActivity.class);
        settle(() -> tab(activity, MathematicsFragment.class) != null);
        View math = tab(activity, MathematicsFragment.class);
        RecyclerView list = math.findViewById(R.id.recycle);
        settle(() -> list.getAdapter().getItemCount() == 11 && row(list, 1) != null);
        assertEquals("未完成", flag(list, 1));
        SharedPreferencesHelper p = prefs(); // homework 2 is handed in meanwhile
        // Hands in homework 2 straight to the server with the same Authorization header the app
        // builds (token_type followed by access_token), so the list on screen is stale until a
        // reload.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "assignment/assignment/create")
                .header("Authorization", p.getStringValue("token_type") + p.getStringValue("access_token"))
                .post(new FormBody.Builder().add("assignments_id", "2").add("content", "x = 4").build()).build())
                .execute().close();
        // The pull reloads page one, and row 1's flag changes to the handed-in text.
        pull(math.findViewById(R.id.swipe));
        settle(() -> row(list, 1) != null && "已完成".equals(flag(list, 1)));

        // The second server holds only the one user with USER_ID, so login still works but no
        // homework comes back, and both Mathematics and page 7 (FinancialQuotientClassFragment)
        // must show the empty placeholder.
        withServer("{\"users\": [{\"id\": \"1\", \"identity_card\": \"" + USER_ID + "\"}]}", () -> {
            login();
            HomeWorkListActivity bare = Robolectric.setupActivity(HomeWorkListActivity.class);
            settle(() -> emptyShown(tab(bare, MathematicsFragment.class)));
            ((ViewPager) bare.findViewById(R.id.pager)).setCurrentItem(7);
            settle(() -> emptyShown(tab(bare, FinancialQuotientClassFragment.class)));
            return null;
        });
    }
}
