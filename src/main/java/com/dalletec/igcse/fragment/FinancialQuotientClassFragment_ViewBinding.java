/*
 * Fills the four @BindView fields of FinancialQuotientClassFragment by finding each view id in the
 * inflated view and casting it to the field's type. unbind clears those fields again so the
 * fragment no longer holds the views.
 */
package com.dalletec.igcse.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;
import com.dalletec.igcse.widget.DalletecSwipeRefreshLayout;

public class FinancialQuotientClassFragment_ViewBinding implements Unbinder {
  private FinancialQuotientClassFragment target;

  public FinancialQuotientClassFragment_ViewBinding(FinancialQuotientClassFragment target,
      View source) {
    this.target = target;

    // The quoted field name labels the error that is raised when the id is missing or the view has
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.class_name = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'class_name'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local so its fields can still be cleared after this.target is
    // nulled.
    FinancialQuotientClassFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.class_name = null;
  }
}
