/*
 * Binds and clears the name TextView of an UnitQuestionInAdapter.ViewHolder: the constructor finds
 * R.id.name in the row view and stores it in the holder, and unbind nulls the holder reference and
 * its field.
 */
package com.dalletec.igcse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.igcse.R;

public class UnitQuestionInAdapter$ViewHolder_ViewBinding implements Unbinder {

    private UnitQuestionInAdapter.ViewHolder target;

    public UnitQuestionInAdapter$ViewHolder_ViewBinding(UnitQuestionInAdapter.ViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name,"field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        UnitQuestionInAdapter.ViewHolder target = this.target;
        // A second unbind call throws here, because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
    }
}
