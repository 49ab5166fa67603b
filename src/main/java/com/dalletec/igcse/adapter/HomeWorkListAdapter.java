/*
 * Shows a list of homework entries followed by one footer row that reports loading progress. The
 * item count is the list size plus one, and getItemViewType marks the last position as the footer.
 * onCreateViewHolder then inflates either a title row or the load-more layout, and
 * onBindViewHolder fills whichever holder it receives. Tapping a row opens HomeWorkActivity with
 * that entry's title and id. Callers switch the footer between loading and no-more text with
 * changeState, which redraws every row.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.dalletec.igcse.responseBean.HomeWorkBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "HomeWorkListAdapter";
    private List<HomeWorkBean> mTopicList;
    private Context mContext;

    static final int TYPE_ITEM = 0; //普通Item View

    static final int TYPE_FOOTER = 1; //底部FooterView

    /**
     * Footer states stored in footer_state. They are compared only against footer_state, never
     * against view types, so LOADING_MORE sharing the value 1 with TYPE_FOOTER causes no clash.
     */
    static final int NO_MORE = 2;

    static final int LOADING_MORE = 1;

    public HomeWorkListAdapter(Context mContext, List<HomeWorkBean> topicList) {
        this.mContext = mContext;
        mTopicList = topicList;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With three entries getItemCount is 4, so
        // position 3 is the footer and positions 0 to 2 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_exe, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {

            // Inflated with no parent, so the layout parameters on the footer's root in the XML
            // are not applied against the RecyclerView.
            View footerView = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(footerView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            HomeWorkBean bean = mTopicList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(bean.getTitle());
            // Only the exact string "0" shows the unfinished label; any other value shows the
            // finished one.
            if (bean.getUser_fulfill().equals("0")) {
                viewHolder.flag.setText("未完成");
            } else {
                viewHolder.flag.setText("已完成");
            }
            // The lambda captures this bind's bean, so a recycled holder opens the entry it was
            // most recently bound to.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, HomeWorkActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("id", bean.getId()); //当前position的数据的id
                mContext.startActivity(intent);
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            // Any state other than the two constants leaves the footer as it was last drawn.
            switch (footer_state) {
                case LOADING_MORE:  //加载中显示
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:  //没有更多时隐藏
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so no footer appears either. One entry gives 2 rows.
        if (mTopicList != null && mTopicList.size() > 0) {
            return mTopicList.size() + 1;
        }

        return 0;
    }

    /**
     * Starts at LOADING_MORE, so the footer shows the loading text until changeState sets another
     * state.
     */
    int footer_state = LOADING_MORE;


    /**
     * Redraws every row, not just the footer, because notifyDataSetChanged rebinds the whole list.
     */
    public void changeState(int state) {
        footer_state = state;
        notifyDataSetChanged();
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param timeStamp 精确到秒的时间戳
     */
    public static String stampToTime(long timeStamp) {
        SimpleDateFormat sd = new SimpleDateFormat("yy-MM-dd HH:mm");
        // Converts seconds to the milliseconds Date expects; for example 90 becomes 90000. The
        // result is formatted in the default time zone as two-digit year, month, day, hour and
        // minute.
        long lt = timeStamp * 1000;
        Date date = new Date(lt);
        String res = sd.format(date);
        return res;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.flag)
        TextView flag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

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
}
