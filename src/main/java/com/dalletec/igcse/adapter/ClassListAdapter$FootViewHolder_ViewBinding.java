/*
 * Binds the progress bar and status text of ClassListAdapter.FootViewHolder to their layout ids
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

public class ClassListAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private ClassListAdapter.FootViewHolder target;

  public ClassListAdapter$FootViewHolder_ViewBinding(ClassListAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name labels that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassListAdapter.FootViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
