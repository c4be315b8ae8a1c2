/*
 * Calls refreshProduct on the model for each emitted load state of zero or more; negative values
 * are ignored.
 */
package com.raldanor.billing.ui

import kotlinx.coroutines.flow.FlowCollector

class ProductsChangedCollector(private val model: SubscribeViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value >= 0) {
            model.refreshProduct()
        }
    }
}
