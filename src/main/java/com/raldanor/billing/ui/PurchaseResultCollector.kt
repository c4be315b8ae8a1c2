/*
 * On a successful purchase result, shows a success toast and invokes the model's dismiss callback,
 * but only while the view state is not loading; failures do nothing.
 */
package com.raldanor.billing.ui

import app.util4.AppUtils
import com.raldanor.musicplayer.R
import app.util.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

class PurchaseResultCollector(private val model: SubscribeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && !model.viewState.isLoading) {
            ToastUtils.show(AppUtils.getString(R.string.purchase_suc))
            model.dismissPage?.invoke()
        }
    }
}
