/*
 * Binds each comment row and builds its replies as views inside a LinearLayout on every bind. The
 * like buttons only check for a saved token and post an EventBus event; the request itself is made
 * by whoever handles that event. Taps on a row and on the more-replies link go to the
 * OnCommentListener. formatTime is shared with other code and hands numeric timestamps to
 * CommunityActionAdapter.stampToTime.
 */
package com.dalletec.igcse.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.igcse.R;
import com.dalletec.igcse.activity.LoginActivity;
import com.dalletec.igcse.event.LikeActionApplyApplyEvent;
import com.dalletec.igcse.event.LikeActionApplyEvent;
import com.dalletec.igcse.responseBean.ReplyActionBean;
import com.dalletec.igcse.responseBean.ReplyChild;
import com.dalletec.igcse.responseBean.UserBean;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Comments of a post (ActionDetailActivity), each with its replies (ReplyChild) below it. Liking a
 * comment posts LikeActionApplyEvent and liking a reply LikeActionApplyApplyEvent; without a saved
 * token the login screen opens instead. A tap on a comment and the "more replies" link go to the
 * listener.
 */
public class ActionCommentAdapter extends RecyclerView.Adapter<ActionCommentAdapter.ViewHolder> {

    public interface OnCommentListener {
        /** The comment was tapped: reply to it. */
        void onReply(ReplyActionBean comment);

        /** Load all replies of the comment at this position. */
        void onMoreReplies(ReplyActionBean comment, int position);
    }

    /**
     * The list is held by reference. The caller changes it and must call notify itself for rows to
     * update.
     */
    private final List<ReplyActionBean> mCommentList;
    private final Context mContext;
    /**
     * Called without a null check on row and link taps, so it must not be null.
     */
    private final OnCommentListener mListener;

    public ActionCommentAdapter(Context context, List<ReplyActionBean> commentList, OnCommentListener listener) {
        mContext = context;
        mCommentList = commentList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReplyActionBean comment = mCommentList.get(position);
        UserBean user = comment.getUser();
        // A null user gives a blank name and a null avatar model, which Glide resolves to the
        // default picture.
        holder.name.setText(user == null ? "" : user.getName());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_touxiang)
                .error(R.mipmap.default_touxiang);
        Glide.with(mContext).load(user == null ? null : user.getAvatar()).apply(options).into(holder.head);
        holder.content.setText(comment.getContent());
        holder.time.setText(formatTime(comment.getCreated_at()));
        holder.likeCount.setText(comment.getEnjoys());
        // The click handlers capture this bind's comment and are replaced on each rebind, so a
        // recycled row never likes the comment it showed before.
        holder.likeImg.setOnClickListener(v -> {
            if (needLogin()) {
                return;
            }
            EventBus.getDefault().post(new LikeActionApplyEvent(comment.getId()));
        });
        holder.itemView.setOnClickListener(v -> mListener.onReply(comment));

        // Holders are recycled. Without this clear, a reused row would keep the replies of its
        // earlier comment and add more on every bind.
        holder.replyList.removeAllViews();
        List<ReplyChild> children = comment.getChild();
        // A null reply list counts as 0 shown.
        int shown = children == null ? 0 : children.size();
        if (shown > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (ReplyChild child : children) {
                // The row is inflated with attachToRoot false so that it can be added explicitly
                // below.
                View row = inflater.inflate(R.layout.item_action_reply, holder.replyList, false);
                ((TextView) row.findViewById(R.id.name)).setText(child.getUser() == null ? "" : child.getUser().getName());
                ((TextView) row.findViewById(R.id.content)).setText(child.getContent());
                ((TextView) row.findViewById(R.id.time)).setText(formatTime(child.getCreated_at()));
                ((TextView) row.findViewById(R.id.like_count)).setText(child.getEnjoys());
                row.findViewById(R.id.like_img).setOnClickListener(v -> {
                    if (needLogin()) {
                        return;
                    }
                    EventBus.getDefault().post(new LikeActionApplyApplyEvent(child.getId()));
                });
                holder.replyList.addView(row);
            }
            holder.replyList.setVisibility(View.VISIBLE);
        } else {
            holder.replyList.setVisibility(View.GONE);
        }
        // The link shows while the comment counts more replies than the list carries.
        if (isNumber(comment.getReplies()) && Integer.parseInt(comment.getReplies()) > shown) {
            holder.moreReply.setVisibility(View.VISIBLE);
            // For example, replies "5" with 2 children shows the link, while "2" with 2 children,
            // "" or "abc" hides it. getAdapterPosition is read at tap time, so the position
            // reflects any rows moved since binding, and it is -1 if the row has been removed.
            holder.moreReply.setOnClickListener(v -> mListener.onMoreReplies(comment, holder.getAdapterPosition()));
        } else {
            holder.moreReply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mCommentList.size();
    }

    /** Opens the login screen when no token is saved, as the feed does. */
    private boolean needLogin() {
        // The check is only whether "access_token" is empty. When it returns true the caller skips
        // posting the like.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * isDigitsOnly rejects signs, spaces and decimal points, so "-1" and "1.5" count as not
     * numbers.
     */
    private static boolean isNumber(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    /** Seconds since the epoch, shown as the feed shows them. */
    public static String formatTime(String createdAt) {
        // For example, "1600000000" becomes stampToTime(1600000000L), while null, "" or "abc" give
        // "".
        return isNumber(createdAt) ? CommunityActionAdapter.stampToTime(Long.parseLong(createdAt)) : "";
    }

    /**
     * Looks up each child view once per holder, so binding does no repeated findViewById on the
     * row's own views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        TextView time;
        TextView likeCount;
        LinearLayout likeImg;
        LinearLayout replyList;
        TextView moreReply;

        ViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            likeCount = view.findViewById(R.id.like_count);
            likeImg = view.findViewById(R.id.like_img);
            replyList = view.findViewById(R.id.reply_list);
            moreReply = view.findViewById(R.id.more_reply);
        }
    }
}
