/*
 * Checks the profile screen end to end. It shows the nickname saved in preferences, and its
 * privacy entry opens PrivacyPolicyActivity, which loads the server's policy HTML into its WebView
 * and its title into the top bar. Logout finishes the profile screen with a toast, empties the
 * saved token and leaves the homework tile opening the login screen. prefs and homeWorkTileOpens
 * are shared from HomeWorkListActivityTest.
 */
package com.dalletec.igcse.activity;

import static com.dalletec.igcse.activity.HomeWorkListActivityTest.homeWorkTileOpens;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends AppTestBase {

    @Test
    public void showsTheSavedNameOpensThePolicyAndLogOutLeavesNoToken() throws Exception {
        login();
        // Saved before setup, so the value is already there when the screen fills profile_name.
        prefs().putStringValue("nikename", "Li Lei");
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("Li Lei", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        activity.findViewById(R.id.profile_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView content = policy.findViewById(R.id.content);
        // The policy arrives from the server asynchronously, so the test waits until the WebView
        // has been given data through loadDataWithBaseURL.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>Privacy policy</h3><p>We keep only what the app needs to show your homework.</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);
        assertEquals("Privacy policy", ((TextView) policy.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());

        activity.findViewById(R.id.profile_logout).performClick();
        waitFor(activity::isFinishing);
        assertEquals("您已退出登录~", ShadowToast.getTextOfLatestToast());
        // After logout the saved token reads back as an empty string.
        assertEquals("", prefs().getStringValue("access_token"));
        assertEquals(LoginActivity.class.getName(), homeWorkTileOpens());
    }
}
