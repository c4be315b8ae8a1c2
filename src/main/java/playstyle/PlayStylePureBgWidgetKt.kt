/*
 * Shows a full-size, cropped background image for the given theme id. A remembered state holds the
 * url and starts as "". A LaunchedEffect keyed on themeId reads the theme's "bg" entry and writes
 * it into that state, and showImage reads the state, so the image appears only once the effect has
 * run. The effect lambda is rebuilt only when themeId's flag bits equal 4 or when nothing is
 * remembered yet.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.compose.showImage
import app.dallezo.PlayerThemes
import kotlinx.coroutines.CoroutineScope

@Composable
fun PlayStylePureBgWidget(
    themeId: Int,
    parentComposer: androidx.compose.runtime.Composer = currentComposer,
    changed: Int = 0,
) {
    var dirty = changed
    val composer = parentComposer
    if (changed and 14 == 0) {
        // Sets themeId's group (bits 1–3) to 4 when composer.changed reports a change and to 2
        // otherwise. The group is left as passed when the caller already filled it.
        dirty = changed or if (composer.changed(themeId)) 4 else 2
    }
    // The body is skipped only when dirty and 11 equals 2 and the composer may skip. That needs
    // themeId's slot at 2 and bit 0 clear.
    if (dirty and 11 != 2 || !composer.skipping) {
        composer.startReplaceGroup(-1113544905)
        var urlSlot: Any? = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        if (urlSlot == empty) {
            urlSlot = mutableStateOf("")
            composer.updateRememberedValue(urlSlot)
        }
        val bgUrl = urlSlot as androidx.compose.runtime.MutableState<String>
        composer.endReplaceGroup()
        val key: Int = themeId
        composer.startReplaceGroup(-1113542647)
        // Only a value of 4 counts as a change. A caller-supplied 2, or the check returning false,
        // keeps the previously remembered lambda along with the themeId it captured.
        val themeChanged = dirty and 14 == 4
        var effectSlot: Any? = composer.rememberedValue()
        if (themeChanged || effectSlot == empty) {
            // Loads the background image of the theme whenever the theme id changes.
            val loadBg: suspend CoroutineScope.() -> Unit = {
                val bg = PlayerThemes.buildThemeFiles(themeId)["bg"]
                bgUrl.value = bg ?: ""
            }
            effectSlot = loadBg
            composer.updateRememberedValue(effectSlot)
        }
        val effect = effectSlot as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        // LaunchedEffect restarts whenever key differs from the previous composition, so a new
        // themeId reloads the url even if the lambda itself was reused.
        LaunchedEffect(key, effect)
        val fillMaxSize = Modifier.fillMaxSize()
        Box(fillMaxSize) {
            showImage(
                bgUrl.value,
                ContentScale.Crop,
                fillMaxSize,
                placeholder = -1,
                crossfade = false,
            )
        }
    } else {
        composer.skipToGroupEnd()
    }
}
