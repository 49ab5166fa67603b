/*
 * Binds the option_detail TextView of a StudySingleAdapter.ViewHolder when constructed and clears
 * it again on unbind; the holder's ButterKnife.bind call creates this binding.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class StudySingleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudySingleAdapter.ViewHolder target;

  @UiThread
  public StudySingleAdapter$ViewHolder_ViewBinding(StudySingleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks option_detail or that view is not a
    // TextView.
    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudySingleAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a second call finds null and throws; each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
