/*
 * Shows a web page in a WebView, using the "introduce" extra as the URL and the "title" extra as
 * the title, with a back arrow that finishes the activity. ArticleWebViewClient keeps every
 * followed link inside the same WebView. After each page finishes loading, it injects script that
 * limits the width of images and videos to the view. MyWebChromeClient handles full-screen video
 * by moving the page's custom view into mFrameLayout, hiding the page and the top bar, and
 * switching to landscape; hiding the video reverses these steps. onConfigurationChanged then sets
 * or clears the window's full-screen flag to match the new orientation.
 */
package com.dalletec.igcse.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;

public class IntroduceActivity extends BaseActivity {
    @BindView(R.id.content)
    WebView webView;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.top_view)
    LinearLayout mTopview;
    /**
     * The URL loaded into the WebView; MainActivity passes a banner's link here.
     */
    private String introduce;
    private String title;
    private MyWebChromeClient mMyWebChromeClient;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        ButterKnife.bind(IntroduceActivity.this);
        // Both extras must be present: getExtras() returns null for an intent started without
        // extras, and the chained getString would then throw.
        introduce=getIntent().getExtras().getString("introduce");
        title=getIntent().getExtras().getString("title");
        setActivityTitle(title);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(v -> {finish();});

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Together with load overview mode, the page is laid out at its viewport width and zoomed
        // out to fit the view.
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小  
        //禁用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //全屏播放设置
        mMyWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(mMyWebChromeClient);
        // Without a WebViewClient, tapped links could be handed to another app;
        // ArticleWebViewClient keeps them in this view.
        webView.setWebViewClient(new ArticleWebViewClient());
        webView.loadUrl(introduce);
    }

    @Override
    public void rightButton_click(View view) {

    }

    /**
     * Runs script in the loaded page that sets maxWidth 100% and auto height on every img and
     * video element, so wide media shrink to the view width and keep their aspect ratio; a
     * 1200px-wide image in a 400px-wide view ends up 400px wide. It is called from onPageFinished,
     * so it only affects elements present when loading ends.
     */
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs1 = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs1.length;i++)  " +
                "{" +
                "var img = objs1[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "var objs2 = document.getElementsByTagName('video'); " +
                "for(var i=0;i<objs2.length;i++)  " +
                "{" +
                "var video = objs2[i];       " +
                "video.style.maxWidth = '100%'; video.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Tracks at most one full-screen custom view at a time; mCustomView is non-null exactly while
     * one is shown.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a custom view is already shown, a second show request is refused at once by
            // telling its callback that the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            webView.setVisibility(View.GONE);
            mTopview.setVisibility(View.GONE);
            // Switching to landscape leads onConfigurationChanged to add the full-screen window
            // flag, when the system delivers that change to this activity.
            IntroduceActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The page and the top bar are restored before the null check, so this also repairs
            // the layout when no custom view is being tracked.
            webView.setVisibility(View.VISIBLE);
            mTopview.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // The callback is told so the WebView's player can leave full-screen mode; mCustomView
            // is cleared afterwards so the next onShowCustomView is accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            IntroduceActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }
    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave the window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
