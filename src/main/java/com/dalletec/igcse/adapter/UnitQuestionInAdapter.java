/*
 * Shows a list of study categories as tappable rows, highlighting the last tapped row and opening
 * its study content. ViewHolder binds the name view through ButterKnife, and onBindViewHolder sets
 * the text and background and attaches a click handler built over the bind-time position. A tap
 * sends the user to LoginActivity when no access_token is stored, posts a StudyFinishEvent with a
 * notice when the study id is "0", or otherwise starts StudyActivity with that id. Every tap then
 * marks the row selected, posts SelectInEvent with parentPosition and calls the optional
 * OnItemListener.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.R;
import com.dalletec.igcse.activity.LoginActivity;
import com.dalletec.igcse.activity.StudyActivity;
import com.dalletec.igcse.event.SelectInEvent;
import com.dalletec.igcse.event.StudyFinishEvent;
import com.dalletec.igcse.responseBean.TreeRespBean;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnitQuestionInAdapter extends RecyclerView.Adapter<UnitQuestionInAdapter.ViewHolder> {

    private List<TreeRespBean.CategoryBean.ChildrenBean.StudyCategoryBean> mImgList;

    private Context mContext;

    public static final String TAG = "UnitQuestionInAdapter";

    public UnitQuestionInAdapter(List<TreeRespBean.CategoryBean.ChildrenBean.StudyCategoryBean> imgList, Context context) {
        this.mImgList = imgList;
        this.mContext = context;

    }

    /**
     * Appends to the list given to the constructor without notifying the RecyclerView, so new rows
     * appear only after a later refresh such as the one in setDefSelect.
     */
    public void addAll(List<TreeRespBean.CategoryBean.ChildrenBean.StudyCategoryBean> imgList) {
        this.mImgList.addAll(imgList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sent with every SelectInEvent. It stays -1 unless setParentPosition is called.
     */
    private int parentPosition = -1;

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(mImgList.get(position).getName());
        //默认选中
        if (defItem != -1) {
            if (defItem == position) {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_grey));
            } else {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code));
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登录
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    //登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    if (mImgList.get(position).getStudy_id().equals("0")) {
                        //无内容
                        EventBus.getDefault().post(new StudyFinishEvent("暂无内容，敬请期待~"));
                    } else {
                        Intent intent = new Intent(mContext, StudyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("study_id", mImgList.get(position).getStudy_id());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }


                // Runs after every branch, the login redirect included, so the row is highlighted
                // and the events are sent even for a logged-out tap.
                setDefSelect(position);
                EventBus.getDefault().post(new SelectInEvent(parentPosition));
                if (onItemListener != null) {
                    onItemListener.onClick(view, position);
                }
            }
        });
    }

    /**
     * Position of the highlighted row; -1 means nothing has been tapped yet.
     */
    private int defItem = -1;

    //设置默认选中
    public void setDefSelect(int position) {
        this.defItem = position;
        // Rebinding every row is what clears the old highlight: tapping row 2 after row 0 rebinds
        // both, so row 2 turns grey and row 0 plain.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mImgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each adapter keeps its own listener; a row's tap calls it after posting SelectInEvent.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }
}
