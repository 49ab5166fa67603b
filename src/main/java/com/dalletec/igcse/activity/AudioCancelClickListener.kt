/*
 * Stateless shared click listener; its click handler has an empty body.
 */
package com.dalletec.igcse.activity

import android.view.View

object AudioCancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
