/*
 * Requests the question detail once in onCreate. It fills the title, the analysis text and images,
 * and the option list, then marks a stored answer whose key matches an option. A tap sends the
 * chosen option and marks it with the returned score. question stays null until the detail
 * arrives, so taps before then do nothing. The analysis block's visibility changes only through
 * ShowAnalysisEvent.
 */
package com.dalletec.igcse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.adapter.ImageAdapter;
import com.dalletec.igcse.adapter.SingleOptionAdapter;
import com.dalletec.igcse.event.ShowAnalysisEvent;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.DoFqBean;
import com.dalletec.igcse.responseBean.QuestionDetailBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One question ("question_id" extra, from UnitQuestionAdapter) and its options. A chosen option is
 * sent through doFqQuestion; SingleOptionAdapter marks it with the returned score and posts
 * ShowAnalysisEvent, which shows or hides the analysis. An earlier answer opens marked.
 */
public class DoExerciseActivity extends BaseActivity {
    /**
     * Built with true as its second argument; both the detail read and the answer submission go
     * through it.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    private TextView questionTitle;
    private RecyclerView options;
    private LinearLayout analysisLayout;
    private TextView analysis;
    private RecyclerView analysisImages;
    private SingleOptionAdapter adapter;
    private ImageAdapter imageAdapter;
    /**
     * The matching loop reads this list right after adapter.addAll, so it relies on the adapter
     * filling this same list.
     */
    private ArrayList<QuestionDetailBean.ContentBean.OptionsBean> optionList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Set from the detail response, and later used to send id, type and category with an answer.
     */
    private QuestionDetailBean question;

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_exercise);
        setActivityTitle("练习");
        questionTitle = findViewById(R.id.question_title);
        options = findViewById(R.id.options);
        analysisLayout = findViewById(R.id.analysis_layout);
        analysis = findViewById(R.id.analysis);
        analysisImages = findViewById(R.id.analysis_images);

        options.setLayoutManager(new LinearLayoutManager(this));
        options.setNestedScrollingEnabled(false);
        adapter = new SingleOptionAdapter(optionList, this);
        adapter.setOnItemListener(new SingleOptionAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position) {
                answer(position);
            }
        });
        options.setAdapter(adapter);

        analysisImages.setLayoutManager(new GridLayoutManager(this, 3));
        analysisImages.setNestedScrollingEnabled(false);
        imageAdapter = new ImageAdapter(imageList, this);
        analysisImages.setAdapter(imageAdapter);

        // A missing extra is passed through as a null id.
        getQuestionDetail(getIntent().getStringExtra("question_id"));
    }

    private void getQuestionDetail(String questionId) {
        manageRpcCall(appService.getQusetionDetail(questionId), new NetHandleSubscriber<QuestionDetailBean>() {
            @Override
            public void onSuccess(QuestionDetailBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                question = bean;
                questionTitle.setText(bean.getTitle());
                analysis.setText(bean.getAnalysis());
                // The image list is cleared before imageAdapter.addAll, so a repeated load does
                // not duplicate analysis images.
                imageList.clear();
                if (bean.getAnalysis_image() != null) {
                    imageAdapter.addAll(bean.getAnalysis_image());
                }
                imageAdapter.notifyDataSetChanged();
                if (bean.getContent() != null && bean.getContent().getOptions() != null) {
                    adapter.addAll(bean.getContent().getOptions());
                }
                // An earlier answer opens marked with its score.
                QuestionDetailBean.UserAnswer userAnswer = bean.getUser_answer();
                // -1 means no earlier answer was matched. A stored answer counts only with both
                // content and score; for example, content "B" against keys A, B, C, D gives 1, and
                // option 1 is marked with the stored score.
                int answered = -1;
                if (userAnswer != null && userAnswer.getContent() != null && userAnswer.getScore() != null) {
                    for (int i = 0; i < optionList.size(); i++) {
                        if (userAnswer.getContent().equals(optionList.get(i).getKey())) {
                            answered = i;
                            break;
                        }
                    }
                }
                if (answered != -1) {
                    adapter.setDefSelect(answered, userAnswer.getScore());
                } else {
                    // With no match the options are only redrawn, and nothing is marked.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the chosen option's key with the question's own type and category, and passes the
     * returned score to the adapter.
     */
    private void answer(int position) {
        // Taps that arrive before the detail has loaded are ignored, because type and category
        // come from it.
        if (question == null) {
            return;
        }
        // The key is read at tap time, and the callback uses the captured position to mark the
        // same row with the server's score.
        String key = optionList.get(position).getKey();
        manageRpcCall(appService.doFqQuestion(question.getId(), question.getType(), key, question.getCategory()),
                new NetHandleSubscriber<DoFqBean>() {
                    @Override
                    public void onSuccess(DoFqBean bean, Pagination pagination) {
                        super.onSuccess(bean, pagination);
                        adapter.setDefSelect(position, bean.getScore());
                    }
                });
    }

    /** Posted by SingleOptionAdapter when it marks the chosen option: true shows the analysis. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAnalysis(ShowAnalysisEvent event) {
        // true shows the analysis block and false hides it.
        analysisLayout.setVisibility(event.flag ? View.VISIBLE : View.GONE);
    }
}
