/*
 * Collects the mascot's visibility flow with TipsShownHandler. The receiver scope is passed so the
 * handler can cancel this collection. Nothing happens when no pet is referenced.
 */
package mascot.dialog

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

import mascot.MascotManager

/**
 * 对 mascot 的可见性进行监听，然后监听到可见时，给出一个标志变量
 */
internal suspend fun CoroutineScope.TipsVisibilityObserver(tipsShown: MutableState<Boolean>) {
    MascotManager.petRef?.get()?.visibleState?.collectLatest(TipsShownHandler(this, tipsShown))
}
