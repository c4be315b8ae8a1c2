/*
 * Acts as the content lambda for an AnimatedVisibility block. On each call it reads the current
 * phase from ApplyingPageState and maps it to a title string resource. It then resolves that
 * string through the supplied composer and hands it to TextKt.b.
 */
package personalise

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.ads.packInt
import app.ads.stringResource
import com.raldanor.musicplayer.R

/**
 * 按当前阶段显示面板标题
 */
class AnimatedLabelContent(
    private val viewModel: ApplyingPageState
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(AnimatedVisibility: AnimatedVisibilityScope, composer: Composer, change: Int) {
        // Phase 1 gives the failed title and phase 3 the complete title; any other value, such as
        // 0 or 2, falls back to the loading title.
        val labelRes = when (viewModel.phase) {
            1 -> R.string.personalize_panel_title_failed
            3 -> R.string.personalize_panel_title_complete
            else -> R.string.personalize_panel_title_loading
        }
        androidx.compose.material.TextKt.b(
            stringResource(labelRes, composer),
            null,
            androidx.compose.ui.graphics.Color.c,
            packInt(22),
            null,
            null,
            null,
            0L,
            null,
            androidx.compose.ui.text.style.TextAlign(3),
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            3456,
            0,
            130546
        )
    }
}
