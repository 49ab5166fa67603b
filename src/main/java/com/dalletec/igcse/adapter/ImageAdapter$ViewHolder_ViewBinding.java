/*
 * Stores the item's ImageView with id nine in the holder and throws if that view is missing or not
 * an ImageView. Unbind nulls the field; a second unbind throws because the target is already gone.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class ImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.ViewHolder target;

  public ImageAdapter$ViewHolder_ViewBinding(ImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nine = null;
  }
}
