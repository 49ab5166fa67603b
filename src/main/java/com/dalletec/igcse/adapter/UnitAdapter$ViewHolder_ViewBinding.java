/*
 * Binds the option_detail TextView of a UnitAdapter.ViewHolder when constructed and nulls it on
 * unbind; ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class UnitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnitAdapter.ViewHolder target;

  @UiThread
  public UnitAdapter$ViewHolder_ViewBinding(UnitAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws if option_detail is absent from the row or is not a TextView.
    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
