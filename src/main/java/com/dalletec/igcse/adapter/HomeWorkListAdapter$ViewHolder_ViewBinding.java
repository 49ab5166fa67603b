/*
 * Fills the row holder's title and completion-flag text views by looking up their ids in the row
 * view, and nulls both fields on unbind. Because the target reference is cleared first, calling
 * unbind twice throws IllegalStateException.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class HomeWorkListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkListAdapter.ViewHolder target;

  public HomeWorkListAdapter$ViewHolder_ViewBinding(HomeWorkListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWorkListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.flag = null;
  }
}
