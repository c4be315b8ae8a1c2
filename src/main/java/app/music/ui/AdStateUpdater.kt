/*
 * Handles a successful ad operation by logging success under the OperateAd tag, then copying the
 * music state's adVisible flag into the given Compose state.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.compose.logDebug
import kotlin.jvm.internal.Lambda

class AdStateUpdater(
    private val viewModel: MusicHomeViewModel,
    private val adState: MutableState<Boolean>,
) : Lambda<Unit>(1), (p6.c_2.b_2.d_2) -> Unit {
    override fun invoke(result: p6.c_2.b_2.d_2) {
        "success".logDebug(tag = "OperateAd")
        adState.value = viewModel.musicState.adVisible.value as Boolean
    }
}
