/*
 * Signs a user in with an identifier and an SMS code. The code button requests a code through
 * AppService and starts a 60-second countdown that keeps the button disabled. The login button
 * sends both values; on success it stores the access token, token type, avatar and name in
 * SharedPreferences, then opens MainActivity and finishes. MainActivity treats an empty stored
 * access_token as signed out and sends the user here, so the values saved by login are what unlock
 * its protected screens. Both requests go through manageRpcCall with NetHandleSubscriber
 * callbacks.
 */
package com.dalletec.igcse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.LoginBean;
import com.dalletec.igcse.responseBean.SmsCodeBean;
import com.dalletec.igcse.util.SharedPreferencesHelper;

public class LoginActivity extends BaseActivity{

    public static final String TAG ="LoginActivity" ;
    @BindView(R.id.btn_login)
    TextView next;
    @BindView(R.id.btn_yzm)
    TextView yzm;
    @BindView(R.id.login_mobile)
    EditText phone;
    @BindView(R.id.login_pwd)
    EditText pwd;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Created together with the activity instance, before onCreate runs.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, false, this);
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.btn_login, R.id.btn_yzm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                // Both fields must be non-empty after trimming; otherwise a toast is shown and no
                // request is made.
                if (TextUtils.isEmpty(phone.getText().toString().trim())||TextUtils.isEmpty(pwd.getText().toString().trim())){
                    Toast.makeText(this,"身份证号或者验证码不能为空~",Toast.LENGTH_LONG).show();
                }else {
                    login();
                }
                break;
            case R.id.btn_yzm:
                if (TextUtils.isEmpty(phone.getText().toString().trim())){
                    Toast.makeText(this,"身份证号不能为空~",Toast.LENGTH_LONG).show();
                }else {
                    // The countdown starts before the request and does not depend on its result,
                    // so the button stays locked for the full minute even if sending fails.
                    countDownTimer = new MyCountDownTimer(60000, 1000).start();
                    sendSmsCode();
                }
                break;
        }
    }

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching yzm after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void sendSmsCode(){
        manageRpcCall(this.appService.sendSmsCode(phone.getText().toString().trim()), new NetHandleSubscriber<SmsCodeBean>() {
            @Override
            public void onSuccess(SmsCodeBean response, Pagination p) {
                super.onSuccess(response, p);
                showToast("验证码发送成功~");
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
                Log.d(TAG, "onSuccess: " + errorMsg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                Log.d(TAG, "onSuccess: " + msg);
            }
        });
    }
    /**
     * Turns the code button into a seconds counter while it runs, then re-enables the button with
     * new text when time is up.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDowmInterval) {
            super(millisInFuture, countDowmInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            yzm.setClickable(false);
            // Integer division drops the fraction, so 59,990 ms remaining shows as "59秒".
            yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            yzm.setClickable(true);
            yzm.setText("重新获取");
        }
    }

    private void login(){
        manageRpcCall(this.appService.smsLogin(phone.getText().toString().trim(),pwd.getText().toString().trim()), new NetHandleSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response, Pagination p) {
                super.onSuccess(response, p);
                // These four keys are read back elsewhere; MainActivity checks only access_token
                // to decide whether the user is signed in.
                SharedPreferencesHelper.getInstance(LoginActivity.this).putStringValue("access_token",response.getAccess_token());
                SharedPreferencesHelper.getInstance(LoginActivity.this).putStringValue("token_type",response.getToken_type());
                SharedPreferencesHelper.getInstance(LoginActivity.this).putStringValue("head",response.getUser().getAvatar());
                SharedPreferencesHelper.getInstance(LoginActivity.this).putStringValue("nikename",response.getUser().getName());
                // finish removes the login screen, so pressing Back in the new MainActivity does
                // not return here.
                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                finish();
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });
    }
}
