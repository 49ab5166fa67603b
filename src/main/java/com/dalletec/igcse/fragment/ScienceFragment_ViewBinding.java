/*
 * Links the four ScienceFragment view fields to views found by id in the inflated layout, and sets
 * those fields back to null on unbind.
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

public class ScienceFragment_ViewBinding implements Unbinder {
  private ScienceFragment target;

  /**
   * Each lookup fails with an error naming the field if the id is missing or the view has a
   * different type.
   */
  public ScienceFragment_ViewBinding(ScienceFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.class_name = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'class_name'", TextView.class);
  }

  @Override
  public void unbind() {
    ScienceFragment target = this.target;
    // target is cleared on the first unbind, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.class_name = null;
  }
}
