package com.dalletec.igcse.activity;

import static com.dalletec.igcse.activity.HomeWorkListActivityTest.homeWorkTileOpens;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        prefs().putStringValue("nikename", "Li Lei");
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("Li Lei", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        activity.findViewById(R.id.profile_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.profile_logout).performClick();
        waitFor(activity::isFinishing);
        assertEquals("您已退出登录~", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getStringValue("access_token"));
        assertEquals(LoginActivity.class.getName(), homeWorkTileOpens());
    }
}
