/*
 * Attaches the eleven views of CommunityActionAdapter.ViewHolder to the row view when
 * ButterKnife.bind runs in the holder's constructor, and clears every one of them on unbind.
 * Besides text views, it looks up LinearLayouts for reply, like and the speaker, the BGAImageView
 * avatar, the BGANinePhotoLayout image grid and the RelativeLayout audio area.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.dalletec.igcse.R;

public class CommunityActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommunityActionAdapter.ViewHolder target;

  public CommunityActionAdapter$ViewHolder_ViewBinding(CommunityActionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another class throws at bind time, so the
    // row layout must hold all eleven ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.replyimg = Utils.findRequiredViewAsType(source, R.id.reply_img, "field 'replyimg'", LinearLayout.class);
    target.likeimg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeimg'", LinearLayout.class);
    // The view found under each id must be an instance of the named class; for example, a plain
    // ImageView under R.id.head would fail this type check.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", BGAImageView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
    target.ninePhotoLayout = Utils.findRequiredViewAsType(source, R.id.ninePhotoLayout, "field 'ninePhotoLayout'", BGANinePhotoLayout.class);
    target.ll_sound = Utils.findRequiredViewAsType(source, R.id.ll_sound, "field 'll_sound'", RelativeLayout.class);
    // This lookup checks only that the view is a LinearLayout; the adapter later casts its
    // background to AnimationDrawable.
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityActionAdapter.ViewHolder target = this.target;
    // Setting target to null first makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.content = null;
    target.replyCount = null;
    target.likeCount = null;
    target.replyimg = null;
    target.likeimg = null;
    target.head = null;
    target.timeText = null;
    target.ninePhotoLayout = null;
    target.ll_sound = null;
    target.ieaLlSinger = null;
  }
}
