/*
 * Binds the footer holder's progress bar and status text to the views with those ids inside the
 * given root view, and nulls both fields on unbind. The constructor does the lookups and fails if
 * either view is missing or of another type. The target is dropped before the fields are cleared,
 * so a second unbind throws.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class HomeWorkListAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private HomeWorkListAdapter.FootViewHolder target;

  public HomeWorkListAdapter$FootViewHolder_ViewBinding(HomeWorkListAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWorkListAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
