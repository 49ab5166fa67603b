/*
 * RecyclerView adapter that shows each FileEntity's name in the platform's one-line list row. Taps
 * are passed on as a position to an optional listener. The int flag is stored but not read
 * anywhere in this class.
 */
package com.dalletec.igcse.view.Filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.view.Filepicker.model.FileEntity;

import java.util.List;

/**
 * Lists files by name; a tap reports the row's position.
 */
public class FilePickerShowAdapter extends RecyclerView.Adapter<FilePickerShowAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list is stored by reference, so later changes to it show only after a notify
     * call.
     */
    private final List<FileEntity> mList;
    private final int flag;
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FilePickerShowAdapter(Context context, List<FileEntity> list, int flag) {
        mContext = context;
        mList = list;
        this.flag = flag;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the platform layout simple_list_item_1, whose only TextView has the id text1.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(mList.get(position).name);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at the moment of the tap. It can be NO_POSITION (-1) while
                // a row is being removed, and the listener receives it unchanged.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
