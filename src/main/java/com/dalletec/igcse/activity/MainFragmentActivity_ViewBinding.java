/*
 * Binds the MainFragmentActivity's title, lists, hint views, app bar and two clickable views
 * (introduction and refresh) to its fields. Both clickable views forward debounced clicks to
 * onViewClicked(View), which switches on the view id. unbind() nulls the fields and detaches both
 * listeners, and it throws if called a second time.
 */
package com.dalletec.igcse.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dalletec.igcse.R;

public class MainFragmentActivity_ViewBinding implements Unbinder {
  private MainFragmentActivity target;

  /**
   * These two fields keep the clickable views so unbind() can remove their listeners.
   */
  private View view7f0800ce;

  private View view7f080143;

  public MainFragmentActivity_ViewBinding(MainFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainFragmentActivity_ViewBinding(final MainFragmentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately if the id is missing under source or if the view is not of the
    // requested class.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", RecyclerView.class);
    target.unitChild = Utils.findRequiredViewAsType(source, R.id.unit_child, "field 'unitChild'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.parent_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.introduction, "field 'introduction' and method 'onViewClicked'");
    target.introduction = Utils.castView(view, R.id.introduction, "field 'introduction'", TextView.class);
    view7f0800ce = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap on introduction opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onViewClicked'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", ImageView.class);
    view7f080143 = view;
    // Refresh clicks go through the same handler and reach getTree() in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", ImageView.class);
    target.appBarLayouter = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayouter'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    MainFragmentActivity target = this.target;
    // A repeated unbind() fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.unit = null;
    target.unitChild = null;
    target.title = null;
    target.introduction = null;
    target.tips = null;
    target.desc = null;
    target.refresh = null;
    target.gif = null;
    target.appBarLayouter = null;

    // Detaching the listeners releases the anonymous objects that hold the final target, so the
    // views no longer keep the activity reachable.
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
    view7f080143.setOnClickListener(null);
    view7f080143 = null;
  }
}
