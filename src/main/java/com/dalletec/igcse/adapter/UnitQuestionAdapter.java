/*
 * Shows chapters as expandable rows. Each row has a title, a quiz link and a hidden panel that
 * holds an inner RecyclerView of study categories, driven by its own UnitQuestionInAdapter.
 * Tapping the row toggles the panel and turns the arrow. Tapping the quiz text opens the exercise
 * screen for the chapter's first question, opens the login screen when no access token is stored,
 * or posts a StudyFinishEvent when the chapter has no questions. Every bind builds a fresh inner
 * adapter and records it by position in adapters, so that resetDef can later reach the inner
 * adapter of a given row.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.R;
import com.dalletec.igcse.activity.DoExerciseActivity;
import com.dalletec.igcse.activity.LoginActivity;
import com.dalletec.igcse.event.StudyFinishEvent;
import com.dalletec.igcse.responseBean.TreeRespBean;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnitQuestionAdapter extends RecyclerView.Adapter<UnitQuestionAdapter.ViewHolder> {


    public static final String TAG = "UnitQuestionAdapter";
    private Context mContext;
    private List<TreeRespBean.CategoryBean.ChildrenBean> mImgList;
    private UnitQuestionInAdapter adapter;
    /**
     * The inner adapter last bound at each row position; a rebound row replaces its entry.
     */
    private SparseArray<UnitQuestionInAdapter> adapters = new SparseArray<>();

    public UnitQuestionAdapter(List<TreeRespBean.CategoryBean.ChildrenBean> mImgList, Context mContext) {
        this.mImgList = mImgList;
        this.mContext = mContext;
    }

    /**
     * Both branches leave the list holding exactly the items of datas. Nothing is notified here,
     * so the caller must refresh the adapter.
     */
    public void addAll(List<TreeRespBean.CategoryBean.ChildrenBean> datas) {
        if (mImgList.isEmpty()) {
            mImgList.addAll(datas);
        } else {
            mImgList.clear();
            mImgList.addAll(datas);
        }
    }

    /**
     * position is the row whose inner adapter is reset; that row must have been bound.
     */
    public void resetDef(int position) {
        adapters.get(position).setDefSelect(80);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_know_pte, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.name.setText(mImgList.get(position).getName());
        viewHolder.quiz.setText(mImgList.get(position).getRemark());
        viewHolder.quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. A chapter with zero questions skips
                // the token check and only posts the event.
                if (mImgList.get(position).getQuestion().size() > 0) {
                    // TextUtils.isEmpty is true for both a null and an empty token, and either
                    // case sends the user to LoginActivity.
                    if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, DoExerciseActivity.class);
                        // Only the id of the chapter's first question is passed, under the extra
                        // key question_id.
                        intent.putExtra("question_id", mImgList.get(position).getQuestion().get(0).getId());
                        Log.d(TAG, "question_id: " + mImgList.get(position).getId());
                        mContext.startActivity(intent);
                    }
                } else {
                    EventBus.getDefault().post(new StudyFinishEvent("暂无内容，敬请期待~"));
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's current visibility is the toggle state. If it is visible, the panel
                // is hidden and the arrow turns back to 0 degrees; otherwise the panel is shown
                // and the arrow turns to 90 degrees. Each turn takes 200 ms.
                if (viewHolder.study.getVisibility() == View.VISIBLE) {
                    viewHolder.study.setVisibility(View.GONE);
                    viewHolder.imageView.animate().rotation(0).setDuration(200).start();
                } else {
                    viewHolder.study.setVisibility(View.VISIBLE);
                    viewHolder.imageView.animate().rotation(90).setDuration(200).start();

                }
            }
        });
        // A one-span vertical staggered grid lays out the inner items as a single column; a new
        // manager is created on each bind.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        viewHolder.in.setLayoutManager(staggeredGridLayoutManager);
        // The inner adapter gets this chapter's study_category list, so the panel lists that
        // chapter's categories.
        adapter = new UnitQuestionInAdapter(mImgList.get(position).getStudy_category(), mContext);
        // The row position is sent with the inner adapter's SelectInEvent and given back to resetDef.
        adapter.setParentPosition(position);
        adapters.put(position, adapter);
        viewHolder.in.setAdapter(adapter);
    }


    @Override
    public int getItemCount() {
        return mImgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.in_title)
        TextView name;
        @BindView(R.id.quiz)
        TextView quiz;
        @BindView(R.id.in)
        RecyclerView in;
        @BindView(R.id.right_image)
        ImageView imageView;
        @BindView(R.id.study)
        RelativeLayout study;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
