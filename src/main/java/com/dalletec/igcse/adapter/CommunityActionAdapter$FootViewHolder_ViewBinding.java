/*
 * Binds the progress bar and status text of CommunityActionAdapter.FootViewHolder to their ids
 * when ButterKnife.bind runs in the holder's constructor, and sets both to null on unbind.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class CommunityActionAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private CommunityActionAdapter.FootViewHolder target;

  public CommunityActionAdapter$FootViewHolder_ViewBinding(CommunityActionAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the quoted field name appears in the
    // error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityActionAdapter.FootViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
