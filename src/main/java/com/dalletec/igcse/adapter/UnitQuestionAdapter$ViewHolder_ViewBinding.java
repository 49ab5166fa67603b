/*
 * Looks up the five views of a UnitQuestionAdapter.ViewHolder row (title, quiz text, inner
 * RecyclerView, arrow image and study panel) and assigns them to the holder's fields, then nulls
 * them all on unbind.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class UnitQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnitQuestionAdapter.ViewHolder target;

  @UiThread
  public UnitQuestionAdapter$ViewHolder_ViewBinding(UnitQuestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so the item_know_pte
    // row layout must hold all five.
    target.name = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'name'", TextView.class);
    target.quiz = Utils.findRequiredViewAsType(source, R.id.quiz, "field 'quiz'", TextView.class);
    target.in = Utils.findRequiredViewAsType(source, R.id.in, "field 'in'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'imageView'", ImageView.class);
    target.study = Utils.findRequiredViewAsType(source, R.id.study, "field 'study'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitQuestionAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.quiz = null;
    target.in = null;
    target.imageView = null;
    target.study = null;
  }
}
