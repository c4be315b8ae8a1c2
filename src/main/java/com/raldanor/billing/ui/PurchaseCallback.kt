/*
 * Purchase-result function that posts a PurchaseResultRunnable, built from the model and the
 * success flag, to the activity's UI thread.
 */
package com.raldanor.billing.ui

import android.app.Activity
import callbacks.PurchaseResultRunnable

class PurchaseCallback(private val activity: Activity, private val model: SubscribeViewModel) :
    (Boolean) -> Unit {
    override fun invoke(suc: Boolean) {
        activity.runOnUiThread(PurchaseResultRunnable(model, suc, 1))
    }
}
