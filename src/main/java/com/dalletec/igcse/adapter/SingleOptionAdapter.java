/*
 * Lists the options of a single-choice question and styles the chosen row by a score string. A tap
 * on a row is passed to the registered listener with the row's position. setDefSelect records a
 * chosen position and score and redraws all rows. The selected row gets the green style for "100"
 * or the other filled style for "0", and each of these posts a ShowAnalysisEvent. Other scores,
 * and all unselected rows, get the bordered style.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.R;
import com.dalletec.igcse.event.ShowAnalysisEvent;
import com.dalletec.igcse.responseBean.QuestionDetailBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleOptionAdapter extends RecyclerView.Adapter<SingleOptionAdapter.ViewHolder> {
    public static final String TAG = "SingleOptionAdapter";
    private List<QuestionDetailBean.ContentBean.OptionsBean> mOptionList;
    private Context mContext;
    /**
     * -1 means nothing is selected. Binding then leaves each row's background and text colour as
     * they were.
     */
    private int defItem = -1;
    private OnItemListener onItemListener;
    private String score;

    public void addAll(List<QuestionDetailBean.ContentBean.OptionsBean> detail) {
        // Resets score to "50", which matches neither "100" nor "0". A selected row is therefore
        // drawn in the plain bordered style until setDefSelect supplies a new score. defItem is
        // left unchanged.
        score = "50";
        // Both branches end by appending detail. A non-empty list first replaces the old options,
        // while an empty one leaves them in place. Neither branch notifies the RecyclerView.
        if (detail.isEmpty()) {
            mOptionList.addAll(detail);
        } else {
            mOptionList.clear();
            mOptionList.addAll(detail);
        }
    }


    public SingleOptionAdapter(List<QuestionDetailBean.ContentBean.OptionsBean> optionList, Context context) {
        mOptionList = optionList;
        mContext = context;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    public void setDefSelect(int position, String s) {
        defItem = position;
        score = s;
        notifyDataSetChanged();
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // These padding values are in pixels, not dp.
        holder.itemView.setPadding(8, 8, 8, 8);
        holder.optionDetail.setText(mOptionList.get(position).getKey() + "." + mOptionList.get(position).getValue());
        if (defItem == -1) {

        } else {
            if (defItem == position) {
                // score is set only by addAll and setDefSelect. The exact strings "100" and "0"
                // select the right and wrong styles.
                if (score.equals("100")) {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_green_full));
                    holder.optionDetail.setTextColor(Color.WHITE);
                    holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);
                    // The event is posted on every bind of the selected row, so each redraw posts
                    // it again: false here, and true for a score of "0".
                    EventBus.getDefault().post(new ShowAnalysisEvent(false));
                } else if (score.equals("0")) {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_full));
                    holder.optionDetail.setTextColor(Color.WHITE);
                    holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);
                    EventBus.getDefault().post(new ShowAnalysisEvent(true));

                } else {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_border_item));
                    holder.optionDetail.setTextColor(Color.parseColor("#000000"));
                    holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);

                }
            } else {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_border_item));
                holder.optionDetail.setTextColor(Color.parseColor("#000000"));
                holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_detail)
        TextView optionDetail;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener != null) {
                        // getLayoutPosition gives the row's position in the current layout, so the
                        // listener receives the index of the row as it is shown.
                        onItemListener.onClick(v, getLayoutPosition());
                    }
                }
            });
        }

    }
}
