/*
 * Base for screens that wires each instance into shared app plumbing: onCreate sets a slide-in
 * transition and a translucent status bar, pushes the activity onto ActivityManager's stack and
 * registers it with EventBus, and onDestroy undoes the stack and EventBus steps and closes any
 * progress dialog. startActivity passes through startActivitySelfCheck, which drops a second
 * launch of the same target within 500 ms. RPC calls are handed to a per-instance
 * RpcCallManagerImpl. Sticky EventBus events show toasts on the main thread, and one also removes
 * stored token keys. A single ProgressDialog is created lazily and reused.
 */
package com.dalletec.igcse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalletec.igcse.event.ClearUserEvent;
import com.dalletec.igcse.event.RequestErrorEvent;
import com.dalletec.igcse.net.RpcCallManager;
import com.dalletec.igcse.util.ActivityManager;
import com.dalletec.igcse.util.SharedPreferencesHelper;
import com.dalletec.igcse.widget.PicOverSizeDialog;

import io.reactivex.Flowable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract  class BaseActivity extends AppCompatActivity implements RpcCallManager {

    /**
     * Created on the first showProDialog call and kept; later calls only change its message.
     */
    private ProgressDialog proDialog;
    private final RpcCallManager.RpcCallManagerImpl mRpcCallManager = new RpcCallManagerImpl();
    /**
     * Target tag and uptime of the last launch attempt, read and overwritten by
     * startActivitySelfCheck on every tagged intent.
     */
    private String mActivityJumpTag;
    private long mActivityJumpTime;

    /**
     * Each concrete subclass must supply this handler; it takes the clicked view, like
     * back_activity.
     */
    public abstract void rightButton_click(View view);


    @Override
    public void startActivity(Intent intent) {
        if (startActivitySelfCheck(intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Stack push and EventBus registration are undone in onDestroy, so a subclass overriding
        // onDestroy must call super.
        ActivityManager.getScreenManager().pushActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        // Removes the activity from the shared stack before finishing; onDestroy removes it again,
        // which then finds nothing to remove.
        if (ActivityManager.activityStack != null && ActivityManager.activityStack.contains(this)) {
            ActivityManager.activityStack.remove(this);
        }
        super.finish();
        // Set after super.finish so closing slides the opposite way to opening.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    public void back_activity(View view){
        finish();
    }

    public void showToast(String msg) {
        Toast.makeText(this , msg , Toast.LENGTH_LONG).show();
    }

    /**
     * Sticky, so the last posted ClearUserEvent is also delivered to any activity that registers
     * later, repeating the key removal and toast for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void clearUserData(final ClearUserEvent clearUserEvent) {
        SharedPreferencesHelper.getInstance(this).RemoveValue(this, "access_token");
        SharedPreferencesHelper.getInstance(this).RemoveValue(this, "token_type");
        showToast("您已退出登录~");


    }

    /**
     * Also sticky: an activity registering after the error was posted still shows its message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void requestErrorEvent(RequestErrorEvent requestErrorEvent){
        showToast(requestErrorEvent.error_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public void manageRpcCall(Flowable rpcCall, ResourceSubscriber resourceSubscriber) {
        mRpcCallManager.manageRpcCall(rpcCall, resourceSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-showing dialog so it is not left on a destroyed activity's window.
        dissmissProDialog();
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.remove(this);
        }
        EventBus.getDefault().unregister(this);
    }

    protected void showProDialog() {
        showProDialog("正在加载中，请稍后...");
    }

    public void showProDialogMsg(String message){
        showProDialog(message);
    }

    protected void showProDialogUpload(){
        showProDialog("正在上传...");
    }

    /**
     * The dialog is not cancelable, so only dissmissProDialog closes it; repeated calls reuse one
     * dialog and update its text.
     */
    protected void showProDialog(String message) {
        if (proDialog == null) {
            proDialog = new ProgressDialog(this);
            proDialog.setCancelable(false);
        }
        proDialog.setMessage(message);
        proDialog.show();
    }

    public void dissmissProDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * Activity去重检查 相同Intent 500ms内做多次方式只执行第一次
     *
     * @param intent requestIntent
     * @return 是否开启新的Activity
     */
    protected boolean startActivitySelfCheck(Intent intent) {
        // The tag is the component's class name, else the action; an intent with neither is never
        // deduplicated and always starts.
        String mNewActivityJumpTag;
        if (intent.getComponent() != null) {
            mNewActivityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            mNewActivityJumpTag = intent.getAction();
        } else {
            return true;
        }
        // Blocked only if the tag matches the previous one and that attempt was at most 500 ms
        // ago. Because the time is refreshed even on a blocked attempt, taps at 0, 400 and 800 ms
        // let only the first through.
        boolean mPass =
                !(mNewActivityJumpTag.equals(mActivityJumpTag) && mActivityJumpTime >= SystemClock
                        .uptimeMillis() - 500);
        mActivityJumpTag = mNewActivityJumpTag;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return mPass;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumber(Object number) {
        // Matches only a whole string of one or more ASCII digits; String.valueOf turns null into
        // "null", so null, "", "-5" and "1.5" all give false.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(String.valueOf(number)).matches();
    }

    protected void setActivityTitle(String title){
        try {
            // If the layout lacks this view, findViewById returns null and the resulting exception
            // is swallowed, leaving no title.
            TextView textView = findViewById(R.id.tv_frame_common_top_centerText);
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }catch (Exception e){

        }
    }


    /**
     * 弹出 带图片 提示框
     */
    public void ShowPicDialogNoQuit(String msg, String ok, String errorPic) {
        // The dialog is shown first and configured afterwards; the cancel button is hidden, so OK,
        // which only dismisses, is the one button.
        PicOverSizeDialog overSizeDialog = new PicOverSizeDialog(this);
        overSizeDialog.show();
        overSizeDialog.setCancel(true, "温馨提示");
        overSizeDialog.setDialogText(msg);
        overSizeDialog.setErrPic(errorPic);

        Button dialog_ok = overSizeDialog.getDialog_ok();
        dialog_ok.setText(ok);
        dialog_ok.setTextColor(Color.parseColor("#f62f06"));
        overSizeDialog.getDialog_cancel().setVisibility(View.GONE);
        dialog_ok.setOnClickListener(view -> overSizeDialog.dismiss());
    }

}
