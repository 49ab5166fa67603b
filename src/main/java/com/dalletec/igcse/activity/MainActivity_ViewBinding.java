/*
 * Connects a MainActivity to views found under a root view: it stores nine views in the activity's
 * fields and gives seven of them a debounced click listener that forwards to the activity's
 * onViewClicked(View). The clickable views are also kept in this object's own fields so that
 * unbind() can later detach their listeners and clear every reference. It is meant to be built
 * once and unbound once, and a second unbind() throws.
 */
package com.dalletec.igcse.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of these seven fields holds one clickable view, so unbind() can remove its listener after
   * the activity's own fields are cleared.
   */
  private View view7f08009d;

  private View view7f08010d;

  private View view7f0800a9;

  private View view7f08015b;

  private View view7f080138;

  private View view7f0800bb;

  private View view7f080078;

  /**
   * Without an explicit root, the whole window is searched by starting from the activity's decor
   * view.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is not found under source,
    // so a missing view fails construction at once.
    view = Utils.findRequiredView(source, R.id.english, "field 'english' and method 'onViewClicked'");
    target.english = Utils.castView(view, R.id.english, "field 'english'", ImageView.class);
    view7f08009d = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven listeners call the same handler with the clicked view, so the activity has to
        // tell them apart by that view.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mathematics, "field 'mathematics' and method 'onViewClicked'");
    target.mathematics = Utils.castView(view, R.id.mathematics, "field 'mathematics'", ImageView.class);
    view7f08010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.financial, "field 'financial' and method 'onViewClicked'");
    target.financial = Utils.castView(view, R.id.financial, "field 'financial'", ImageView.class);
    view7f0800a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.science, "field 'science' and method 'onViewClicked'");
    target.science = Utils.castView(view, R.id.science, "field 'science'", ImageView.class);
    view7f08015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile, "field 'profile' and method 'onViewClicked'");
    target.profile = Utils.castView(view, R.id.profile, "field 'profile'", ImageView.class);
    view7f080138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_work, "field 'homeWork' and method 'onViewClicked'");
    // castView checks the type, so the view with this id must be a LinearLayout; the image buttons
    // above must be ImageViews.
    target.homeWork = Utils.castView(view, R.id.home_work, "field 'homeWork'", LinearLayout.class);
    view7f0800bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two text views get no listener, so unbind() only has to null them.
    target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", TextView.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", TextView.class);
    view = Utils.findRequiredView(source, R.id.community, "field 'community' and method 'onViewClicked'");
    target.community = Utils.castView(view, R.id.community, "field 'community'", LinearLayout.class);
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() ends here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work means a repeated call is caught by the check
    // above.
    this.target = null;

    target.english = null;
    target.mathematics = null;
    target.financial = null;
    target.science = null;
    target.profile = null;
    target.homeWork = null;
    target.three = null;
    target.four = null;
    target.community = null;

    // Removing the listeners drops the anonymous objects that hold the final target, so the views
    // no longer keep the activity reachable.
    view7f08009d.setOnClickListener(null);
    view7f08009d = null;
    view7f08010d.setOnClickListener(null);
    view7f08010d = null;
    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
    view7f08015b.setOnClickListener(null);
    view7f08015b = null;
    view7f080138.setOnClickListener(null);
    view7f080138 = null;
    view7f0800bb.setOnClickListener(null);
    view7f0800bb = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
