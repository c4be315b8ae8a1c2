/*
 * Holds every argument MusicListRow needs, plus its changed and defaults masks, so the same call
 * can be repeated as a Composer-taking function.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import z.n0_2
import app.player3.TrackInfo

/** Re-runs [MusicListRow] with the captured arguments when its scope recomposes. */
class ScreenHost(
    val screenModel: ScreenModel,
    val isVisible: Boolean,
    val isEnabled: Boolean,
    val isLoading: Boolean,
    val theme: n0_2,
    val session: TrackInfo,
    val onBack: () -> Unit,
    val onQueryChange: (String) -> Unit,
    val onConfirm: () -> Unit,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * p2 is ignored; the captured changed mask gets its lowest bit set, which Compose reads as a
     * force flag, before updateChangedFlags, and defaults passes through unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        MusicListRow(
            screenModel,
            isVisible,
            isEnabled,
            isLoading,
            theme,
            session,
            onBack,
            onQueryChange,
            onConfirm,
            p1,
            updateChangedFlags(changed or 1),
            defaults
        )
    }
}
