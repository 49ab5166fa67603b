/*
 * Shows community posts in a RecyclerView with one trailing footer row that reports loading state.
 * Each post row shows author name and avatar, text, time, reply and like counts, an optional image
 * grid and an optional voice clip. For clips, pos remembers the row whose clip was started last.
 * resetAnim keeps every tapped speaker animation in mAnimationDrawables, so starting one clip
 * halts the other animations. Reply and like taps require an access token, and a like is posted as
 * a LikeActionEvent on the default EventBus instead of being handled here.
 */
package com.dalletec.igcse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.igcse.R;
import com.dalletec.igcse.activity.ActionDetailActivity;
import com.dalletec.igcse.activity.LoginActivity;
import com.dalletec.igcse.event.LikeActionEvent;
import com.dalletec.igcse.responseBean.ActionBean;
import com.dalletec.igcse.util.MediaManager;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "CommunityActionAdapter";


    /**
     * Held by reference from the constructor. Its size sets the row count, and positions 0 to
     * size-1 index it.
     */
    private List<ActionBean> mActionlist;
    static final int TYPE_ITEM = 0;//RecyclerView的通用条目
    static final int TYPE_FOOTER = 1;//RecyclerView的底部条目
    static final int LOADING_MORE = 1; //加载中...
    static final int NO_MORE = 2;      //没有更多

    int footer_state = LOADING_MORE;
    private Context mContext;
    /**
     * Passed unchanged to every image grid as its delegate.
     */
    private BGANinePhotoLayout.Delegate mDelegate;
    /**
     * Position of the row whose clip was last started, or -1 when none is; a completed clip resets
     * it to -1.
     */
    int pos = -1;
    //声明AnimationDrawable
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();


    public CommunityActionAdapter(Context context, List<ActionBean> tList, BGANinePhotoLayout.Delegate delegate) {
        mContext = context;
        mActionlist = tList;
        mDelegate = delegate;
    }

    @Override
    public int getItemViewType(int position) {
        // With N posts getItemCount is N + 1, so position N is the footer; for example, with 5
        // posts the footer is at 5.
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
                return new ViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
                return new FootViewHolder(view);
            }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //如果父容器是 RecyclerView的条目
        if(holder instanceof ViewHolder) {
            ActionBean actionBean = mActionlist.get(position);

            // A post without audio hides ll_sound. Both branches run so that a recycled row does
            // not keep the previous post's speaker.
            if (!TextUtils.isEmpty(actionBean.getAudio())) {
                ((ViewHolder) holder).ll_sound.setVisibility(View.VISIBLE);
                final LinearLayout ieaLlSinger = ((ViewHolder) holder).ieaLlSinger;
                ((ViewHolder) holder).ll_sound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The background must be an AnimationDrawable or this cast throws. Every
                        // tap on this row gets the same drawable object.
                        final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                        // resetAnim stops every remembered animation, this one included, before
                        // this one restarts, so only one speaker animates at a time.
                        resetAnim(animationDrawable);
                        animationDrawable.start();
                        // Tapping the row that is already playing stops it: MediaManager.release
                        // is called, the animation halts on frame 0 and the method returns. If
                        // that row's flag says not playing, the flag is set and playback starts
                        // again below.
                        if (pos == position) {
                            if (actionBean.isPlaying()) {
                                actionBean.setPlaying(false);
                                MediaManager.release();
                                animationDrawable.stop();
                                // 选择要显示的帧
                                animationDrawable.selectDrawable(0);
                                return;
                            } else {
                                actionBean.setPlaying(true);
                            }
                        }
                        // Any other row, or a row whose clip finished (pos is -1), takes over
                        // here. For example, tapping row 2 while row 0 plays stops row 0's
                        // animation in resetAnim and moves pos from 0 to 2.
                        pos = position;
                        actionBean.setPlaying(true);
                        MediaManager.release();
                        // On completion only the animation and pos are reset. isPlaying stays
                        // true, but pos is -1, so the next tap skips the stop branch and plays
                        // again.
                        MediaManager.playSound(actionBean.getAudio(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                animationDrawable.selectDrawable(0);
                                animationDrawable.stop();
                                pos = -1;
                            }
                        });
                    }
                });
            } else {
                ((ViewHolder) holder).ll_sound.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).name.setText(actionBean.getUser().getName());

            // The default avatar shows while the image loads and also if the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_touxiang)  //加载成功之前占位图
                    .error(R.mipmap.default_touxiang);
            Glide.with(mContext).load(actionBean.getUser().getAvatar()).apply(options).into(((ViewHolder) holder).head);
            ((ViewHolder) holder).content.setText(actionBean.getTitle());
            // created_at is taken as seconds and rendered by stampToTime as month-day hour:minute.
            Long time = new Long(actionBean.getCreated_at());
            String sd = stampToTime(time);
            ((ViewHolder) holder).timeText.setText(sd);
            ((ViewHolder) holder).replyCount.setText(actionBean.getReplies());

        ((ViewHolder) holder).replyimg.setOnClickListener(v -> {
        // An empty or null access_token sends the user to LoginActivity. Otherwise the post detail
        // opens with flag "1", while a tap on the row itself passes "2".
        if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))){
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
        }   else {
                Intent intent = new Intent(mContext, ActionDetailActivity.class);
                intent.putExtra("flag","1");
                intent.putExtra("forum_id",actionBean.getId());
                mContext.startActivity(intent);
            }
        });
            ((ViewHolder) holder).likeCount.setText(actionBean.getEnjoys());

        ((ViewHolder) holder).likeimg.setOnClickListener(v -> {
            // Same login check as for reply. When logged in, the like is only posted as a
            // LikeActionEvent carrying the post id, for whatever subscriber the default bus has.
            if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))){
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }  else {
                EventBus.getDefault().post(new LikeActionEvent(actionBean.getId()));
                }
        });


            // An empty image list hides the grid. Otherwise the grid gets the list and the shared
            // delegate on every bind, replacing a recycled row's earlier data.
            if(actionBean.getImage().isEmpty()){
                ((ViewHolder) holder).ninePhotoLayout.setVisibility(View.GONE);
            }   else {
                ((ViewHolder) holder).ninePhotoLayout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ninePhotoLayout.setData(actionBean.getImage());
                ((ViewHolder) holder).ninePhotoLayout.setDelegate(mDelegate);
            }

            // Opens the post detail with flag "2", and unlike the reply and like areas it does not
            // check the access token.
            holder.itemView.setOnClickListener(v -> {
                Log.d(TAG, "onBindViewHolder: 我被点击了！");
                    Intent intent = new Intent(mContext, ActionDetailActivity.class);
                    intent.putExtra("forum_id",actionBean.getId());
                    intent.putExtra("flag","2");
                    mContext.startActivity(intent);
            });



        } else if(holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            //隐藏加载状态条目View
            if(position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }

            // States other than LOADING_MORE and NO_MORE match no case and leave the footer as it
            // was last bound.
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
        // Returns 0 for a null or empty list, so no footer appears before the first posts arrive.
        if(mActionlist != null && mActionlist.size() > 0) {
            return mActionlist.size() + 1;
        }
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.reply_count)
        TextView replyCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.reply_img)
        LinearLayout replyimg;
        @BindView(R.id.like_img)
        LinearLayout likeimg;
        @BindView(R.id.head)
        BGAImageView head;
        @BindView(R.id.time)
        TextView timeText;
        @BindView(R.id.ninePhotoLayout)
        BGANinePhotoLayout ninePhotoLayout;
        @BindView(R.id.ll_sound)
        RelativeLayout ll_sound;
        @BindView(R.id.iea_ll_singer)
        LinearLayout ieaLlSinger;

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
    /**
     * contains keeps each drawable in the list once. Every remembered drawable is then stopped and
     * set to frame 0. Nothing in this class removes entries, so the list grows with each new row
     * tapped.
     */
    private void resetAnim(AnimationDrawable animationDrawable) {


        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);

        }
        // 停止所有的动画，选择第一帧，也就是默认图片，比如喇叭
        for (AnimationDrawable drawable : mAnimationDrawables) {
            drawable.selectDrawable(0);
            drawable.stop();
        }
    }

    /**
     * 改变状态
     * @param state
     */
    public void changeState(int state) {
        // Rebinds every row, so visible posts also get fresh audio and click listeners.
        this.footer_state = state;
        notifyDataSetChanged();
    }



    /**
     * Multiplying the seconds by 1000 gives the milliseconds Date expects (60 becomes 60000). The
     * pattern leaves out the year and shows month-day hour:minute in the default time zone.
     */
    public static String stampToTime(long s){
        String res;
        DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(s * 1000L);
        res = format.format(date);
        return res;
    }



}
