/*
 * Flow collector that maps numeric states to splash visibility: 3 hides the splash and 6 shows it.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class SplashStateCollector(private val splashVisible: MutableState<Boolean>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a Number throws here, and any other number leaves visibility
        // unchanged.
        when ((value as Number).toInt()) {
            3 -> {
                splashVisible.value = false
            }
            6 -> {
                splashVisible.value = true
            }
        }
    }

}
