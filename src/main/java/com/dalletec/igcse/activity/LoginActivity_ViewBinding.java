/*
 * ButterKnife binding for LoginActivity: it finds five required views, stores them in the
 * activity's fields, and sends clicks on three of them to onViewClicked. It also keeps its own
 * references to those three clickable views, so unbind can remove their listeners after clearing
 * the activity's fields. Calling unbind twice throws, because target is set to null on the first
 * call.
 */
package com.dalletec.igcse.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so unbind can remove the click listener; it is the same view object as target.next.
   */
  private View next;

  private View yzm;

  private View back;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then checks the type; both error
    // messages name the field and the handler.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.btn_login, "field 'next'", TextView.class);
    next = view;
    // DebouncingOnClickListener lets only one of several rapid taps through to onViewClicked, so a
    // quick double tap does not start two countdowns or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yzm, "field 'yzm' and method 'onViewClicked'");
    target.yzm = Utils.castView(view, R.id.btn_yzm, "field 'yzm'", TextView.class);
    yzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'phone'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.yzm = null;
    target.phone = null;
    target.pwd = null;
    target.back = null;

    // The anonymous listeners hold a reference to target, so removing them lets the views stop
    // keeping the activity alive.
    next.setOnClickListener(null);
    next = null;
    yzm.setOnClickListener(null);
    yzm = null;
    back.setOnClickListener(null);
    back = null;
  }
}
