/*
 * Stateless shared click listener; clicking it runs an empty handler.
 */
package com.dalletec.igcse.activity

import android.view.View

object StorageCancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
