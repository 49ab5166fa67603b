/*
 * Shows a list of category names and highlights one chosen row. setDefSelect stores the position,
 * posts a UnitSelectedEvent on the default EventBus and redraws the list. onBindViewHolder then
 * gives the chosen row a blue fill with white text and every other row a plain background with
 * black text. Row taps are passed with the row's layout position to the listener set through
 * setOnItemListener.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.R;
import com.dalletec.igcse.event.UnitSelectedEvent;
import com.dalletec.igcse.responseBean.TreeRespBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.ViewHolder> {

    public static final String TAG = "UnitAdapter";

    private Context mContext;
    private List<TreeRespBean.CategoryBean> mOptionList;
    /**
     * -1 means nothing is chosen; onBindViewHolder then sets only the name and applies no
     * background or colour.
     */
    private int defItem = -1;

    public UnitAdapter(List<TreeRespBean.CategoryBean> mOptionList, Context mContext) {
        this.mOptionList = mOptionList;
        this.mContext = mContext;
    }

    /**
     * Both branches end with the list holding exactly the items of datas. No notify call is made
     * here, so the caller must refresh the adapter.
     */
    public void addAll(List<TreeRespBean.CategoryBean> datas) {
        if (mOptionList.isEmpty()) {
            mOptionList.addAll(datas);
        } else {
            mOptionList.clear();
            mOptionList.addAll(datas);
        }
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }

    /**
     * Each UnitAdapter keeps its own listener, which its ViewHolders call.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        // The position is posted to subscribers before notifyDataSetChanged asks for the redraw.
        EventBus.getDefault().post(new UnitSelectedEvent(position));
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
        // Only the category name is shown; the selection styling below applies once setDefSelect
        // has set a position.
        holder.optionDetail.setText(mOptionList.get(position).getName());
        if (defItem != -1) {
            if (defItem == position) {
                holder.itemView.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.bg_option_get_code_blue));
                holder.optionDetail.setTextColor(Color.WHITE);
            } else {
                holder.itemView.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.bg_option_get_code));
                holder.optionDetail.setTextColor(Color.parseColor("#000000"));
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
            // Reads getLayoutPosition at tap time and does nothing when no listener is set.
            itemView.setOnClickListener(v -> {
                if (onItemListener != null) {
                    onItemListener.onClick(v, getLayoutPosition());
                }
            });
        }
    }
}
