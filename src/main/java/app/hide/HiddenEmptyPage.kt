package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.R
import app.compose.CommonLayoutWithTitleBar as AppBar

fun ShowEmptyHint(composer: Composer?, mChanged: Int) {
    var mChanged: Int = mChanged
    val composer: Composer = composer!!.startRestartGroup(705651150)
    var c: Int = mChanged
    // With no change flags and skipping allowed, the previous empty hint is kept.
    if ((mChanged == 0) && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        AppBar(
            R.string.str_no_data, null, null, null, 0, 0L, false, null, null, null, null, null, null,
            MineScreenComposables
                .getMenuContent(),
            composer, 6, 3072, 8190
        )
    }
    // The restart lambda re-enters with the low bit set, so a scope restart is not skipped.
    composer.endRestartGroup()?.updateScope { scopeComposer, _ -> ShowEmptyHint(scopeComposer, updateChangedFlags(c or 1)) }
    return
}
