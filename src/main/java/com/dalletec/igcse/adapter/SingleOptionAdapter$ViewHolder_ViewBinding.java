/*
 * Finds the option row's text view by id and stores it in the holder, throwing if it is missing or
 * not a TextView. Unbind nulls the field, and a repeated unbind throws.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class SingleOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SingleOptionAdapter.ViewHolder target;

  public SingleOptionAdapter$ViewHolder_ViewBinding(SingleOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleOptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
