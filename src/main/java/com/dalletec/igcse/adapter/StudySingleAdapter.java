/*
 * Lists the options of a study question as "key.value" rows and colours the one row marked by
 * setDefSelect according to a score string: "100" gives a green fill, "0" a second filled style,
 * and any other value the plain blue border, while every other row gets the plain border with
 * black text. The option list is held by reference and refilled through addAll. Only setDefSelect
 * calls notifyDataSetChanged, so after addAll the caller must refresh the adapter. Row taps go
 * from the ViewHolder's click listener to the SingleOptionAdapter.OnItemListener set with
 * setOnItemListener, along with the row's layout position.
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
import com.dalletec.igcse.responseBean.StudyDetailBean;

import java.util.List;

public class StudySingleAdapter extends RecyclerView.Adapter<StudySingleAdapter.ViewHolder> {

    public static final String TAG = "StudySingleAdapter";

    private Context mContext;
    private List<StudyDetailBean.QuestionBean.ContentBean.OptionsBean> mOptionList;
    /**
     * Position of the marked row; -1 means none, and then onBindViewHolder sets only the text and
     * applies no background or colour.
     */
    private int defItem = -1;
    /**
     * Score string that onBindViewHolder compares with "100" and "0"; it is null until addAll or
     * setDefSelect sets it.
     */
    private String score;


    public StudySingleAdapter(List<StudyDetailBean.QuestionBean.ContentBean.OptionsBean> mOptionList,
                              Context mContext) {
        this.mOptionList = mOptionList;
        this.mContext = mContext;
    }

    /**
     * Resets score to "50", which gives a marked row the plain-border style. An empty datas leaves
     * the list unchanged; otherwise its contents are replaced by datas.
     */
    public void addAll(List<StudyDetailBean.QuestionBean.ContentBean.OptionsBean> datas) {
        score="50";
        if (datas.isEmpty()) {
            mOptionList.addAll(datas);
        } else {
            mOptionList.clear();
            mOptionList.addAll(datas);
        }
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }

    private SingleOptionAdapter.OnItemListener onItemListener;

    public void setOnItemListener(SingleOptionAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Example: setDefSelect(2, "0") redraws all rows, so row 2 gets bg_option_get_code_full with
     * white text and every other row gets the blue border with black text.
     */
    public void setDefSelect(int position, String s) {
        this.defItem = position;
        this.score=s;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows the option key and value joined by a dot; for example, key A and value 12
        // give "A.12".
        holder.optionDetail.setText(mOptionList.get(position).getKey()+"."+mOptionList.get(position).getValue());
        if (defItem != -1) {
            if (defItem == position) {
                if(this.score.equals("100")){
                    holder.itemView.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.bg_option_get_code_green_full));
                    holder.optionDetail.setTextColor(Color.WHITE);
                    holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);
                }else if(this.score.equals("0")){
                    holder.itemView.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.bg_option_get_code_full));
                    holder.optionDetail.setTextColor(Color.WHITE);
                    holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);
                }else{
                    holder.itemView.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.bg_blue_border_item));
                    holder.optionDetail.setTextColor(Color.parseColor("#000000"));
                    holder.optionDetail.setGravity(Gravity.CENTER_VERTICAL);
                }


            } else {
                holder.itemView.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.bg_blue_border_item));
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // getLayoutPosition is read when the tap happens, so the listener gets the row's
            // current place in the layout, not the position it was bound at.
            itemView.setOnClickListener(v -> {
                if (onItemListener != null) {
                    onItemListener.onClick(v, getLayoutPosition());
                }
            });
        }
    }
}
