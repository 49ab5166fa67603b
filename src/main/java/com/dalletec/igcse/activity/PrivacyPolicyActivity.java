/*
 * Shows the privacy policy: it binds a WebView, requests the "agreement" protocol through the app
 * service, and on success renders the returned HTML and replaces the screen title with the
 * returned title. API and HTTP errors go only to the base subscriber's handlers, so the page stays
 * blank and the placeholder title stays.
 */
package com.dalletec.igcse.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjt2325.cameralibrary.R;
import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.ProtocolBean;

public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.content)
    WebView content;
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    @Override
    public void rightButton_click(View v) {

    }
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(com.dalletec.igcse.R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        // The placeholder title (Chinese for "privacy policy") stays only until the response's
        // title replaces it.
        setActivityTitle("隐私政策");
        // The policy's title and body come from the server.
        getProtocol();

    }

    private void getProtocol() {
        manageRpcCall(appService.getProtocol("agreement"), new NetHandleSubscriber<ProtocolBean>() {
            @Override
            public void onSuccess(ProtocolBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                // With a null base URL, relative links and resources in the returned HTML have no
                // server to resolve against; the body is read as UTF-8 HTML.
                content.loadDataWithBaseURL(null,bean.getContent(),"text/html", "utf-8",null);
                setActivityTitle(bean.getTitle());
            }
            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
