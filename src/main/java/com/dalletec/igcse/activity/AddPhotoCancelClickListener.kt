/*
 * Stateless shared click listener whose handler does nothing when clicked.
 */
package com.dalletec.igcse.activity

import android.view.View

object AddPhotoCancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
