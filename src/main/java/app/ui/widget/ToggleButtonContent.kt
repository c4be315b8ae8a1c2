/*
 * Draws an icon followed by a text label, both chosen by uiState.isPlaying. In each state, the
 * icon resource from currentAdStyle is used when it passes isValidIndex. Otherwise a bundled
 * drawable tinted with iconTint is used instead. A VerticalSpacer of 4 separates icon and label.
 * The label's string resource is picked by isPlaying, and its colour also depends on
 * getThemeState().
 */
package app.ui.widget

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ads.packInt
import app.ads.stringResource
import app.compose.VerticalSpacer
import app.intent2.isValidIndex
import app.theme.ThemeMode
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.theme.getThemeState
import androidx.compose.foundation.layout.RowScope
import com.raldanor.musicplayer.R
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.graphics.Color
import androidx.compose.material.TextKt
import androidx.compose.foundation.ImageKt

class ToggleButtonContent(
    val uiState: AudioCropViewState
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: androidx.compose.runtime.Composer, changed: Int) {
        // When changed and 81 equals 16 (value 16 set, values 1 and 64 clear) and composer.j() is
        // true, only composer.B() runs and nothing is emitted.
        if ((changed and 81) == 16 && composer.j()) {
            composer.B()
            return
        }
        // One modifier, built from the value 20, is shared by all four icon branches.
        val modifier = SizeKt.l(Modifier.Companion.b, 20)
        if (uiState.isPlaying) {
            composer.K(479606354)
            // Style icons are drawn with a null tint and 120 as the last argument. The bundled
            // fallback passes iconTint and 56, which drops bit 64.
            if (isValidIndex(currentAdStyle(composer).pauseIconRes)) {
                composer.K(479654900)
                ImageKt.a(
                    PainterResources_androidKt.a(currentAdStyle(composer).pauseIconRes, composer, 0),
                    "togglePlay",
                    modifier,
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    440,
                    120
                )
                composer.E()
            } else {
                composer.K(479948873)
                ImageKt.a(
                    PainterResources_androidKt.a(R.drawable.icon_dialog_pause, composer, 0),
                    "togglePlay",
                    modifier,
                    null,
                    null,
                    0f,
                    currentAdStyle(composer).iconTint,
                    composer,
                    440,
                    56
                )
                composer.E()
            }
            composer.E()
        } else {
            composer.K(480344309)
            // This mirrors the pause branch, using playIconRes and icon_dialog_play instead.
            if (isValidIndex(currentAdStyle(composer).playIconRes)) {
                composer.K(480391925)
                ImageKt.a(
                    PainterResources_androidKt.a(currentAdStyle(composer).playIconRes, composer, 0),
                    "togglePlay",
                    modifier,
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    440,
                    120
                )
                composer.E()
            } else {
                composer.K(480684906)
                ImageKt.a(
                    PainterResources_androidKt.a(R.drawable.icon_dialog_play, composer, 0),
                    "togglePlay",
                    modifier,
                    null,
                    null,
                    0f,
                    currentAdStyle(composer).iconTint,
                    composer,
                    440,
                    56
                )
                composer.E()
            }
            composer.E()
        }
        VerticalSpacer(4, composer, 6)
        // The label switches between two string resources on isPlaying, with packInt(16) passed as
        // its size.
        val label = stringResource(if (uiState.isPlaying) 2131952509 else 2131952522, composer)
        val fontSize = packInt(16)
        composer.K(-677211384)
        // Color.c is used only when the style has a valid pause icon and the theme is not Six. The
        // check reads pauseIconRes even while the play icon is shown.
        val labelColor = if (isValidIndex(currentAdStyle(composer).pauseIconRes) && getThemeState() != ThemeMode.Six) {
            Color.c
        } else {
            currentTextStyle(composer).primaryTextColor
        }
        composer.E()
        // Only label, labelColor and fontSize carry real values, and the remaining arguments are
        // null, zero or false.
        TextKt.b(
            label, null, labelColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 3072, 0, 131058
        )
    }
}
