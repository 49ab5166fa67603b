/*
 * Shows the avatar and name cached in SharedPreferences, opens the privacy policy, and logs out
 * through the server. Logging out calls outLog on AppService. Only a successful response posts
 * ClearUserEvent and closes the screen; any other result leaves the user signed in.
 */
package com.dalletec.igcse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.event.ClearUserEvent;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Profile screen opened from the profile tile: the avatar and name LoginActivity saved, the
 * privacy policy, and log out.
 */
public class ProfileActivity extends BaseActivity {
    public static final String TAG = "ProfileActivity";

    /**
     * This is a field initialiser, so the service is built when the activity object is
     * constructed, before onCreate runs.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setActivityTitle("个人中心");
        ImageView head = findViewById(R.id.profile_head);
        TextView name = findViewById(R.id.profile_name);
        // The default avatar serves as both placeholder and error image, so a missing or
        // unreachable "head" URL still ends on the default picture.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_touxiang)
                .error(R.mipmap.default_touxiang);
        Glide.with(this).load(SharedPreferencesHelper.getInstance(this).getStringValue("head")).apply(options).into(head);
        // "head" and "nikename" are read as the exact keys stored at login. A different spelling
        // here would read an empty value.
        name.setText(SharedPreferencesHelper.getInstance(this).getStringValue("nikename"));
        findViewById(R.id.profile_privacy).setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, PrivacyPolicyActivity.class)));
        findViewById(R.id.profile_logout).setOnClickListener(view -> outLog());
    }

    private void outLog() {
        // The response body is typed List<Object> and never read; only success or failure matters.
        manageRpcCall(this.appService.outLog(), new NetHandleSubscriber<List<Object>>() {
            @Override
            public void onSuccess(List<Object> response, Pagination p) {
                super.onSuccess(response, p);
                // BaseActivity removes the token on this event and tells the user.
                EventBus.getDefault().post(new ClearUserEvent());
                // The screen closes only after the event is posted, so the token is cleared before
                // the user returns to earlier screens.
                finish();
            }

            @Override
            public void onApiError(String errorMsg) {
                // Errors go to NetHandleSubscriber's default handling. The token stays and the
                // screen stays open.
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });
    }

    @Override
    public void rightButton_click(View view) {

    }
}
