/*
 * Stateless shared click listener whose click handler has an empty body.
 */
package com.dalletec.igcse.activity

import android.view.View

object SelectCancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
