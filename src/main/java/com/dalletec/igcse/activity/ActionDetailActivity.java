/*
 * Loads one post and its comments by the intent's forum id, fills the header views and two
 * adapters, and handles commenting, replying, liking and audio playback. Reads go through
 * appService and writes through appServiceToken. After each successful write the screen reloads
 * from the server rather than editing its local lists. replyTarget is set by onReply and cleared
 * after a successful send, and it decides which endpoint the send button uses. The playing flag is
 * shared by the tap handler, the playback completion callback and onDestroy.
 */
package com.dalletec.igcse.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.adapter.ActionCommentAdapter;
import com.dalletec.igcse.adapter.ImageAdapter;
import com.dalletec.igcse.event.LikeActionApplyApplyEvent;
import com.dalletec.igcse.event.LikeActionApplyEvent;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.ActionDetailBean;
import com.dalletec.igcse.responseBean.CreateCommenBean;
import com.dalletec.igcse.responseBean.LikeActionBean;
import com.dalletec.igcse.responseBean.ReplyActionBean;
import com.dalletec.igcse.responseBean.ReplyChild;
import com.dalletec.igcse.util.MediaManager;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One community post ("forum_id" extra, from CommunityActionAdapter) with its comments. The comment
 * box sends a comment on the post, or a reply once a comment has been tapped; likes of comments and
 * replies come in as LikeActionApplyEvent / LikeActionApplyApplyEvent. With "flag" "1" (the feed's
 * reply button) the comment box has the focus and the keyboard on opening.
 */
public class ActionDetailActivity extends BaseActivity implements ActionCommentAdapter.OnCommentListener {
    public static final String TAG = "ActionDetailActivity";

    /**
     * Only the detail, comment-list and reply-list reads use this service, built with false as its
     * second argument; every write below uses appServiceToken, built with true.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, false, this);
    private AppService appServiceToken = new RetrofitFactory().createService(AppService.class, true, this);

    private String forumId;
    private ImageView head;
    private TextView name;
    private TextView time;
    private TextView actionTitle;
    private TextView content;
    private RecyclerView imageList;
    private RelativeLayout llSound;
    private LinearLayout ieaLlSinger;
    private TextView viewsCount;
    private TextView replyCount;
    private TextView likeCount;
    private RecyclerView commentList;
    private TextView empty;
    private EditText commentEdit;

    private ImageAdapter imageAdapter;
    /**
     * The field is never reassigned after it is handed to ImageAdapter; each detail load clears it
     * and refills it in place, then notifies the adapter.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private ActionCommentAdapter commentAdapter;
    /**
     * Handed once to ActionCommentAdapter and then only cleared and refilled, so a reload replaces
     * every comment bean, including any replies expanded through onMoreReplies.
     */
    private final List<ReplyActionBean> comments = new ArrayList<>();
    /**
     * Taken from the last detail response; when empty or null, the sound row is hidden, so
     * playAudio can only be reached with a value.
     */
    private String audio;
    /**
     * True from a tap that starts playback until a second tap or the completion callback, and read
     * in onDestroy to decide whether to release the player.
     */
    private boolean playing;
    /** The comment being replied to, or null when the box comments on the post. */
    private ReplyActionBean replyTarget;

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        setActivityTitle("详情");
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        actionTitle = findViewById(R.id.action_title);
        content = findViewById(R.id.content);
        imageList = findViewById(R.id.image_list);
        llSound = findViewById(R.id.ll_sound);
        ieaLlSinger = findViewById(R.id.iea_ll_singer);
        viewsCount = findViewById(R.id.views_count);
        replyCount = findViewById(R.id.reply_count);
        likeCount = findViewById(R.id.like_count);
        commentList = findViewById(R.id.comment_list);
        empty = findViewById(R.id.empty);
        commentEdit = findViewById(R.id.comment_edit);
        Button send = findViewById(R.id.send);

        // Passed unchecked to every post-level call; a missing extra sends null to the detail,
        // list and comment requests.
        forumId = getIntent().getStringExtra("forum_id");

        imageAdapter = new ImageAdapter(images, this);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setNestedScrollingEnabled(false);
        imageList.setAdapter(imageAdapter);

        commentAdapter = new ActionCommentAdapter(this, comments, this);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setNestedScrollingEnabled(false);
        commentList.setAdapter(commentAdapter);

        // The sound row starts visible and is hidden only once the detail response shows there is
        // no audio.
        llSound.setOnClickListener(v -> playAudio());
        send.setOnClickListener(v -> send());

        // Both the window's soft-input mode and an explicit showSoftInput are used; showKeyboard
        // also moves focus into the comment box.
        if ("1".equals(getIntent().getStringExtra("flag"))) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            showKeyboard();
        }

        // The two requests are independent and each callback fills only its own views, so they may
        // complete in either order.
        getDetail();
        getCommentList();
    }

    private void getDetail() {
        manageRpcCall(appService.actionDetail(forumId), new NetHandleSubscriber<ActionDetailBean>() {
            @Override
            public void onSuccess(ActionDetailBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                // With a null user the name keeps its layout text, and Glide gets a null model,
                // which shows the default avatar set as placeholder and error.
                if (bean.getUser() != null) {
                    name.setText(bean.getUser().getName());
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_touxiang)
                        .error(R.mipmap.default_touxiang);
                Glide.with(ActionDetailActivity.this)
                        .load(bean.getUser() == null ? null : bean.getUser().getAvatar())
                        .apply(options).into(head);
                // Uses the same time formatting as the comment rows.
                time.setText(ActionCommentAdapter.formatTime(bean.getCreated_at()));
                actionTitle.setText(bean.getTitle());
                content.setText(bean.getContent());
                viewsCount.setText(bean.getViews());
                replyCount.setText(bean.getReplies());
                likeCount.setText(bean.getEnjoys());

                // Cleared before refilling, so a reload after sending does not duplicate images; a
                // null image list leaves the grid empty and hidden.
                images.clear();
                if (bean.getImage() != null) {
                    images.addAll(bean.getImage());
                }
                imageAdapter.notifyDataSetChanged();
                imageList.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);

                // For example, a post with no audio hides the sound row, so playAudio never gets
                // called with an empty source.
                audio = bean.getAudio();
                llSound.setVisibility(TextUtils.isEmpty(audio) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void getCommentList() {
        manageRpcCall(appService.commentActionList(forumId), new NetHandleSubscriber<List<ReplyActionBean>>() {
            @Override
            public void onSuccess(List<ReplyActionBean> response, Pagination pagination) {
                super.onSuccess(response, pagination);
                // The whole list is replaced on each load; the empty label shows only when the
                // server returns zero comments.
                comments.clear();
                comments.addAll(response);
                commentAdapter.notifyDataSetChanged();
                empty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** A tap on the playing audio stops it; otherwise it plays from the start. */
    private void playAudio() {
        // The cast requires the singer view's background to be an AnimationDrawable; the same
        // drawable is stopped in the completion callback.
        AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
        if (playing) {
            // In the stop branch the player is released and the animation is reset to frame 0, so
            // the icon returns to its idle look.
            playing = false;
            MediaManager.release();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            return;
        }
        playing = true;
        animationDrawable.start();
        // Any earlier player is released before a new one starts; the completion callback clears
        // playing and resets the animation the same way a stop tap does.
        MediaManager.release();
        MediaManager.playSound(audio, mediaPlayer -> {
            playing = false;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        });
    }

    private void send() {
        // Surrounding whitespace is trimmed, so a box holding only spaces gets the toast and no
        // request. The text check comes before the login check, so an empty box never opens the
        // login screen.
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (needLogin()) {
            return;
        }
        NetHandleSubscriber<CreateCommenBean> subscriber = new NetHandleSubscriber<CreateCommenBean>() {
            @Override
            public void onSuccess(CreateCommenBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                // On success the box is emptied and the hint is reset. Both the detail (for its
                // reply count) and the comment list are reloaded.
                commentEdit.setText("");
                setReplyTarget(null);
                getDetail();
                getCommentList();
            }
        };
        // A null target comments on the post by forumId. Otherwise the text goes to
        // commentActionComment with the tapped comment's id.
        if (replyTarget == null) {
            manageRpcCall(appServiceToken.commentAction(forumId, text), subscriber);
        } else {
            manageRpcCall(appServiceToken.commentActionComment(replyTarget.getId(), text), subscriber);
        }
    }

    @Override
    public void onReply(ReplyActionBean comment) {
        // If the user is not logged in, the target and the hint stay as they were, and only the
        // login screen opens.
        if (needLogin()) {
            return;
        }
        setReplyTarget(comment);
        showKeyboard();
    }

    @Override
    public void onMoreReplies(ReplyActionBean comment, int position) {
        // The replies come back as ReplyActionBean and are copied field by field into ReplyChild
        // objects, which the comment holds as its children.
        manageRpcCall(appService.commentActionCommentList(comment.getId()), new NetHandleSubscriber<List<ReplyActionBean>>() {
            @Override
            public void onSuccess(List<ReplyActionBean> response, Pagination pagination) {
                super.onSuccess(response, pagination);
                List<ReplyChild> children = new ArrayList<>();
                for (ReplyActionBean reply : response) {
                    ReplyChild child = new ReplyChild();
                    child.setId(reply.getId());
                    child.setUser_id(reply.getUser_id());
                    child.setForum_id(reply.getForum_id());
                    child.setParent_id(reply.getParent_id());
                    child.setContent(reply.getContent());
                    child.setReplies(reply.getReplies());
                    child.setEnjoys(reply.getEnjoys());
                    child.setCreated_at(reply.getCreated_at());
                    child.setUser(reply.getUser());
                    children.add(child);
                }
                comment.setChild(children);
                // The count follows the list, so the link goes away once everything is shown.
                comment.setReplies(String.valueOf(children.size()));
                // The position comes from the adapter and may be NO_POSITION (-1) if the row is
                // gone; in that case the bean is still updated but no row is refreshed.
                if (position != RecyclerView.NO_POSITION) {
                    commentAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * A null comment restores the default hint. Otherwise the hint reads "回复 " plus the author's
     * name, with an empty name when the comment has no user.
     */
    private void setReplyTarget(ReplyActionBean comment) {
        replyTarget = comment;
        if (comment == null) {
            commentEdit.setHint("说点什么吧");
        } else {
            commentEdit.setHint("回复 " + (comment.getUser() == null ? "" : comment.getUser().getName()) + "：");
        }
    }

    /**
     * Focus is requested first so the input method attaches to the comment box. The manager may be
     * null, and then only focus is given.
     */
    private void showKeyboard() {
        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens the login screen when no token is saved, as the feed does. */
    private boolean needLogin() {
        // A missing or empty saved token counts as logged out. The method returns true so that
        // callers stop before any token request.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getStringValue("access_token"))) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Likes on comments and on replies use the same endpoint, with the id carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeActionApplyEvent(LikeActionApplyEvent event) {
        likeComment(event.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void likeActionApplyApplyEvent(LikeActionApplyApplyEvent event) {
        likeComment(event.id);
    }

    private void likeComment(String commentId) {
        // After a like, the whole comment list is reloaded to pick up the server's counts, which
        // also replaces any replies that had been expanded.
        manageRpcCall(appServiceToken.likeActionComment(commentId), new NetHandleSubscriber<LikeActionBean>() {
            @Override
            public void onSuccess(LikeActionBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                getCommentList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only while audio is still playing.
        if (playing) {
            MediaManager.release();
        }
    }
}
