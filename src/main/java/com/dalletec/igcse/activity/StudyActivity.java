/*
 * Fetches one study item by id and fills the screen from it: the title, the video player, an HTML
 * page in a WebView, and the options of its question. onCreate wires the views and the option
 * adapter, then starts getStudyDetail. Its success callback stores the question that answer later
 * needs. A tapped option reaches answer by its position. answer reads the option through
 * optionList, the list given to the adapter, sends it with the question's id, type and category,
 * and passes the returned score back to the adapter for that position.
 */
package com.dalletec.igcse.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.adapter.SingleOptionAdapter;
import com.dalletec.igcse.adapter.StudySingleAdapter;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.DoFqBean;
import com.dalletec.igcse.responseBean.StudyDetailBean;

import java.util.ArrayList;

/**
 * One study item ("study_id" extra, from UnitQuestionInAdapter): its title, video, HTML content
 * and its question's options. A chosen option is sent through doFqQuestion and marked with the
 * score that comes back.
 */
public class StudyActivity extends BaseActivity {
    /**
     * Built in the field initialiser, before onCreate, with this activity as context.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    private MyJzvdStd jzvdStd;
    private WebView content;
    private TextView questionTitle;
    private RecyclerView options;
    private StudySingleAdapter adapter;
    /**
     * This list is given to StudySingleAdapter, and answer indexes it by the tapped row's
     * position.
     */
    private ArrayList<StudyDetailBean.QuestionBean.ContentBean.OptionsBean> optionList = new ArrayList<>();
    /**
     * Null until the detail arrives, and also when the detail has no question. answer returns
     * early in that case, so taps made before loading send nothing.
     */
    private StudyDetailBean.QuestionBean question;

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        jzvdStd = findViewById(R.id.jz_video);
        content = findViewById(R.id.content);
        questionTitle = findViewById(R.id.question_title);
        options = findViewById(R.id.options);

        // JavaScript must be on for imgReset's "javascript:" URL to run. The page is laid out at a
        // wide viewport and then zoomed out to fit the view's width.
        content.getSettings().setJavaScriptEnabled(true);
        content.getSettings().setLoadWithOverviewMode(true);
        content.getSettings().setUseWideViewPort(true);
        // onPageFinished fires once the loaded HTML has been parsed, so the resize script finds
        // the img and video elements that are already present.
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                imgReset();
            }
        });

        options.setLayoutManager(new LinearLayoutManager(this));
        // This turns off the list's own nested scrolling.
        options.setNestedScrollingEnabled(false);
        adapter = new StudySingleAdapter(optionList, this);
        adapter.setOnItemListener(new SingleOptionAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position) {
                answer(position);
            }
        });
        options.setAdapter(adapter);

        // A missing "study_id" extra passes null on to getStudyDetail.
        getStudyDetail(getIntent().getStringExtra("study_id"));
    }

    private void getStudyDetail(String studyId) {
        manageRpcCall(appService.getStudyDetail(studyId), new NetHandleSubscriber<StudyDetailBean>() {
            @Override
            public void onSuccess(StudyDetailBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                setActivityTitle(bean.getTitle());
                // TextUtils.isEmpty covers both null and "", so either one hides the player
                // instead of setting it up with no URL.
                if (!TextUtils.isEmpty(bean.getVideo())) {
                    jzvdStd.setVisibility(View.VISIBLE);
                    jzvdStd.setUp(bean.getVideo(), bean.getTitle());
                } else {
                    jzvdStd.setVisibility(View.GONE);
                }
                // A null body is replaced with "" so the page still loads and onPageFinished still
                // fires. A null base URL loads the data under about:blank.
                content.loadDataWithBaseURL(null, bean.getContent() == null ? "" : bean.getContent(),
                        "text/html", "utf-8", null);
                question = bean.getQuestion();
                if (question != null) {
                    questionTitle.setText(question.getTitle());
                    // Both the content and its options can be null. Options are added only when
                    // both are present, so a question without options shows just its title.
                    if (question.getContent() != null && question.getContent().getOptions() != null) {
                        adapter.addAll(question.getContent().getOptions());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Sends the chosen option's key as the answer and marks the option with the returned score.
     */
    private void answer(int position) {
        if (question == null) {
            return;
        }
        // For example, tapping row 2 sends optionList.get(2).getKey() together with the question's
        // id, type and category.
        String key = optionList.get(position).getKey();
        manageRpcCall(appService.doFqQuestion(question.getId(), question.getType(), key, question.getCategory()),
                new NetHandleSubscriber<DoFqBean>() {
                    @Override
                    public void onSuccess(DoFqBean bean, Pagination pagination) {
                        super.onSuccess(bean, pagination);
                        // The position is the one captured at the tap. Each tap sends its own
                        // request and marks its own row with the returned score.
                        adapter.setDefSelect(position, bean.getScore());
                    }
                });
    }

    /** Caps every img and video at the WebView's width, as IntroduceActivity does. */
    private void imgReset() {
        // A "javascript:" URL runs in the current page instead of navigating away. Setting
        // maxWidth to 100% with height auto shrinks wide media to the view and keeps its aspect
        // ratio.
        content.loadUrl("javascript:(function(){" +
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

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player whenever the screen leaves the foreground, so no audio
        // keeps playing behind other screens.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the back press itself, for example to
        // leave fullscreen. The activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
