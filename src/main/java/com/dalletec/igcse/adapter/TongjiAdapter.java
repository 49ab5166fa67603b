/*
 * Shows a list of TongjiModel rows, each with a real name and three share counts, followed by one
 * footer row that reports loading progress. getItemCount adds the footer only when the list is
 * non-empty, and getItemViewType marks the last position as the footer. onCreateViewHolder and
 * onBindViewHolder both branch on these two types. Callers switch the footer between the loading
 * and no-more states through changeState, which redraws all rows.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.R;
import com.dalletec.igcse.responseBean.TongjiModel;

import java.util.List;

public class TongjiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "TongjiAdapter";

    private List<TongjiModel> tongjiModelList;

    /**
     * TYPE_FOOTER and LOADING_MORE share the value 1 but belong to separate schemes: the first is
     * a view type, the second a footer_state value.
     */
    static final int TYPE_FOOTER = 1;
    static final int LOADING_MORE = 1;
    static final int TYPE_ITEM = 0;
    static final int NO_MORE = 2;
    /**
     * Starts in the loading state, so the footer shows the progress bar until changeState(NO_MORE)
     * is called.
     */
    int footer_state = LOADING_MORE;
    private Context mContext;

    public TongjiAdapter(Context mContext, List<TongjiModel> tongjiModelList) {
        this.mContext = mContext;
        this.tongjiModelList = tongjiModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 models getItemCount returns 4, so positions 0 to 2 are items and
        // position 3 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tongji, parent, false);
            return new ViewHolder(rootView);
        } else if (viewType == TYPE_FOOTER) {
            View footer = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(footer);
        } else {
            // getItemViewType yields only TYPE_ITEM or TYPE_FOOTER, so this branch is not reached.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, so the footer holder never reads tongjiModelList
        // and never indexes one past its end.
        if (holder instanceof ViewHolder) {
            TongjiModel tongjiModel = tongjiModelList.get(position);
            ViewHolder holderView = (ViewHolder) holder;
            holderView.name.setText(tongjiModel.getRealname());
            holderView.sCount.setText(tongjiModel.getShare_count());
            holderView.Rcount.setText(tongjiModel.getShare_template_count());
            holderView.Rpeople.setText(tongjiModel.getShare_reg_count());
            holder.itemView.setOnClickListener(view -> {
                Log.d(TAG, "onBindViewHolder: 我被点击了！");
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;

            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }

            // A footer_state that matches neither case leaves the footer views as they were last
            // drawn.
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
        // A null or empty list gives 0 rows, with no footer.
        if (tongjiModelList != null && tongjiModelList.size() > 0) {
            return tongjiModelList.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Redraws every row, not just the footer, so the new state shows on the next bind.
     */
    public void changeState(int state) {
        this.footer_state = state;
        notifyDataSetChanged();
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;
        private TextView tv_state;

        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressbar);
            tv_state = itemView.findViewById(R.id.foot_view_item_tv);

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, sCount, Rcount, Rpeople;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            sCount = itemView.findViewById(R.id.s_count);
            Rcount = itemView.findViewById(R.id.r_count);
            Rpeople = itemView.findViewById(R.id.r_people);
        }
    }
}
