/*
 * Shows a list of class records in a RecyclerView, followed by one footer row that reports whether
 * more records are loading. getItemCount adds the footer slot and getItemViewType gives it the
 * last position. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * either a record row or the footer. Tapping a record opens HomeWorkActivity with that record's
 * fields as string extras. The list passed to the constructor is held without copying, and
 * changeState switches the footer between loading and no more.
 */
package com.dalletec.igcse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.R;
import com.dalletec.igcse.activity.HomeWorkActivity;
import com.dalletec.igcse.responseBean.ClassBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ClassListAdapter";


    /**
     * Held by reference from the constructor. A null or empty list gives zero rows, so the footer
     * is hidden too.
     */
    private List<ClassBean.ClassDetailBean> mTopicList;
    static final int TYPE_ITEM = 0;//RecyclerView的通用条目
    static final int TYPE_FOOTER = 1;//RecyclerView的底部条目

    static final int LOADING_MORE = 1; //加载中...
    static final int NO_MORE = 2;      //没有更多

    /**
     * Starts as LOADING_MORE, so the footer shows the spinner until changeState(NO_MORE) is
     * called.
     */
    int footer_state = LOADING_MORE;
    private Context mContext;

    public ClassListAdapter(Context context, List<ClassBean.ClassDetailBean> tList) {
        mContext = context;
        mTopicList = tList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. For example, with 3 records getItemCount is 4,
        // positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_FOOTER.
        if(position + 1 == getItemCount()) {
            //最后一条位置，动态加载更多条目
            return TYPE_FOOTER;
        } else {
            //其他普通条目
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
                // Inflated against parent without attaching, so RecyclerView adds the row itself
                // while the parent's layout params still apply.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_exe, parent, false);
                return new ClassListAdapter.ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
                View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
                return new ClassListAdapter.FootViewHolder(view);
        }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("wu", "mTopicList: " + mTopicList.size());
        if(holder instanceof ViewHolder) {
            // Item positions run from 0 to size-1 because the footer takes position size, so
            // get(position) stays in range.
            ClassBean.ClassDetailBean topicList = mTopicList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(topicList.getClass_name());
            // Status 0 shows blue "未完成" (not done), 1 shows blue "已完成" (done), and any other value
            // shows red "去查看" (go and view).
            if (topicList.getStatus() == 0) {
                viewHolder.flag.setTextColor(mContext.getResources().getColor(R.color.general_blue));
                viewHolder.flag.setText("未完成");
                } else if (topicList.getStatus() == 1) {
                viewHolder.flag.setTextColor(mContext.getResources().getColor(R.color.general_blue));
                viewHolder.flag.setText("已完成");
                } else {
                viewHolder.flag.setTextColor(mContext.getResources().getColor(R.color.general_red));
                viewHolder.flag.setText("去查看");
                }

        // Both branches set visibility because a recycled holder keeps the previous row's state. A
        // 0 hides the marker and any other value shows it.
        if(topicList.getClass_feedback() == 0){
            viewHolder.class_feedback.setVisibility(View.GONE);
                }   else {
            viewHolder.class_feedback.setVisibility(View.VISIBLE);
                }

        if(topicList.getTeacher_feedback() == 0){
            viewHolder.teacher_feedback.setVisibility(View.GONE);
                }   else {
            viewHolder.teacher_feedback.setVisibility(View.VISIBLE);
                    }

            // The listener captures this row's record, so every bind replaces it on a recycled
            // holder. Each extra is sent as a string; for example, id 42 becomes "42".
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, HomeWorkActivity.class);
                intent.putExtra("title",topicList.getClass_name());
                intent.putExtra("id",String.valueOf(topicList.getId()));
                intent.putExtra("class_feedback",String.valueOf(topicList.getClass_feedback()));
                intent.putExtra("teacher_feedback",String.valueOf(topicList.getTeacher_feedback()));
                intent.putExtra("status",String.valueOf(topicList.getStatus()));
                mContext.startActivity(intent);
             });
        } else if(holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            //隐藏加载状态条目View
            if(position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }

            // A footer_state other than LOADING_MORE or NO_MORE matches no case, so the footer
            // keeps what it showed at its last bind.
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returns size + 1 so the footer follows the records; for example, 10 records give 11.
        if(mTopicList != null && mTopicList.size() > 0) {
            return mTopicList.size() + 1;
        }
        return 0;
    }


    public class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressbar)
        ProgressBar mProgressBar;
        @BindView(R.id.foot_view_item_tv)
        TextView tv_state;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.flag)
        TextView flag;
        @BindView(R.id.class_feedback)
        TextView class_feedback;
        @BindView(R.id.teacher_feedback)
        TextView teacher_feedback;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    /**
     * 改变状态
     * @param state
     */
    public void changeState(int state) {
        // notifyDataSetChanged rebinds every row, not just the footer, and that is how the new
        // state reaches the footer.
        this.footer_state = state;
        notifyDataSetChanged();
    }



    /**
     * Treats s as seconds since the epoch and multiplies by 1000 for the milliseconds Date expects
     * (90 becomes 90000). It formats the result as year, month, day, hour and minute in the
     * default time zone.
     */
    public static String stampToTime(long s){
        String res;
        DateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = new Date(s * 1000L);
        res = format.format(date);
        return res;
    }

}
