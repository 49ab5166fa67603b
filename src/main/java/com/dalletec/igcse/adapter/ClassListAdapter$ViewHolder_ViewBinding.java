/*
 * Fills the four text fields of ClassListAdapter.ViewHolder (name, status flag and two feedback
 * markers) from the row view when ButterKnife.bind runs in the holder's constructor, and sets them
 * to null again on unbind.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class ClassListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassListAdapter.ViewHolder target;

  public ClassListAdapter$ViewHolder_ViewBinding(ClassListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup must succeed: a missing id or a view that is not a TextView throws, with the
    // quoted field name in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", TextView.class);
    target.class_feedback = Utils.findRequiredViewAsType(source, R.id.class_feedback, "field 'class_feedback'", TextView.class);
    target.teacher_feedback = Utils.findRequiredViewAsType(source, R.id.teacher_feedback, "field 'teacher_feedback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassListAdapter.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.flag = null;
    target.class_feedback = null;
    target.teacher_feedback = null;
  }
}
