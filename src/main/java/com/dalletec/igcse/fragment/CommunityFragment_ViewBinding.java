/*
 * Connects CommunityFragment's annotated view fields to views found by id in the given source view
 * and routes clicks on the add button to onViewClicked through a debouncing listener. unbind
 * clears those fields and the listener. It works only once: the first call nulls target, so a
 * second call throws IllegalStateException.
 */
package com.dalletec.igcse.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;
import com.dalletec.igcse.widget.DalletecSwipeRefreshLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * Keeps the add button so unbind can remove its click listener.
   */
  private View view7f080042;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the layout lacks the id or the view has a different type,
    // and the message names the field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'floatingActionButton' and method 'onViewClicked'");
    target.floatingActionButton = Utils.castView(view, R.id.add, "field 'floatingActionButton'", ImageView.class);
    view7f080042 = view;
    // The debouncing listener filters rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.floatingActionButton = null;

    // Removing the listener stops the button from calling into the fragment after the bindings are
    // cleared.
    view7f080042.setOnClickListener(null);
    view7f080042 = null;
  }
}
