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
        // Phase 1 shows the failed title and phase 3 the complete title; every other phase,
        // including 0 and 2, shows the loading title.
        val labelRes = when (viewModel.phase) {
            1 -> R.string.personalize_panel_title_failed
            3 -> R.string.personalize_panel_title_complete
            else -> R.string.personalize_panel_title_loading
        }
        // The title string is resolved through the passed composer before it is drawn.
        o0.l4_2.b(
            stringResource(labelRes, composer),
            null,
            j1.p0_2.c,
            packInt(22),
            null,
            null,
            null,
            0L,
            null,
            x2.h_2(3),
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
