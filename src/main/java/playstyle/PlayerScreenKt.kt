/*
 * Draws the player screen as four stacked images in one full-size box. Two background layers come
 * first, then a playing image and a paused image that fade with viewModel.playerStatus.isPlaying.
 * A scale factor and the theme file map are each remembered once and reused on recomposition.
 * Heights and offsets are design values multiplied by that scale, and image paths are looked up by
 * key. PlayStyleImage skips redrawing when none of its three inputs changed.
 */
package playstyle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.dpIntToPx
import app.compose.showImage
import app.dallezo.PlayerThemes
import app.musicplay.MusicPlayViewModel
import com.raldanor.base.utils.ScreenUtils

@Composable
fun PlayStyleImage(
    url: String,
    modifier: androidx.compose.ui.Modifier,
    contentScale: androidx.compose.ui.layout.ContentScale,
    composer: Composer = currentComposer,
    changed: Int = 0
) {
    // Each input owns a bit slot: url uses 0xe, modifier 0x70 and contentScale 0x380. In each
    // slot, 2, 16 or 128 means same, and 4, 32 or 256 means changed.
    var dirty = changed
    val restartComposer = composer
    // When the caller left a slot zero, the composer compares the value itself. For example,
    // changed = 0 with an unchanged url sets bit 2.
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.changed(url)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.changed(modifier)) 32 else 16)
    }
    val dirtyAll =
        if ((changed and 0x380) == 0) dirty or (if (restartComposer.changed(contentScale)) 256 else 128) else dirty
    // 146 is 2 + 16 + 128, meaning every slot reports "same" and bit 0 is clear. Only then, and
    // when the composer may skip, is drawing skipped.
    if ((dirtyAll and 0x2db) == 146 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        // showImage takes url, contentScale, modifier in that order.
        showImage(
            url, contentScale, modifier, placeholder = -1, crossfade = false
        )
    }
}

@Composable
fun PlayerScreen(viewModel: MusicPlayViewModel) {
    val restartComposer = currentComposer
    restartComposer.startReplaceGroup(1805400178)
    var scaleValue = restartComposer.rememberedValue()
    val empty = Composer.Empty
    // Only the first composition finds Composer.Empty and creates the state, so scale is never
    // recomputed afterwards. For example, a width of 1080 with dpIntToPx(360) returning 1080 gives
    // 1.0.
    if (scaleValue === empty) {
        // Ratio of the real screen width to a 360dp design width
        scaleValue = mutableStateOf(ScreenUtils.getRealScreenWidth() * 1.0f / dpIntToPx(360))
        restartComposer.updateRememberedValue(scaleValue)
    }
    @Suppress("UNCHECKED_CAST")
    val scale = scaleValue as androidx.compose.runtime.MutableState<Float>
    restartComposer.endReplaceGroup()
    restartComposer.startReplaceGroup(1805405106)
    var themeFilesValue = restartComposer.rememberedValue()
    if (themeFilesValue === empty) {
        // Built once with argument 24 and cached in this group's slot. It is then read by keys
        // such as bg1 and gif as path strings.
        themeFilesValue = PlayerThemes.buildThemeFiles(24)
        restartComposer.updateRememberedValue(themeFilesValue)
    }
    @Suppress("UNCHECKED_CAST")
    val themeFiles = themeFilesValue as Map<String, *>
    // Closes the group opened for the theme files. The two calls must stay paired.
    restartComposer.endReplaceGroup()
    val companion = Modifier
    val fillMaxSize = Modifier.fillMaxSize()
    // The layers share one box, each over the one before.
    Box(fillMaxSize) {
        val contentScale = ContentScale.Crop
        // bg1 fills the whole box. bg2 is full width and scaled(scale, 391) dp tall, so with scale
        // 1.2 it is 469.2 dp.
        PlayStyleImage(themeFile("bg1", themeFiles), fillMaxSize, contentScale)
        PlayStyleImage(
            themeFile("bg2", themeFiles),
            companion.fillMaxWidth().height(
                scaled(scale, 391).dp
            ),
            contentScale
        )
        // Exactly one of the two conditions is true at a time. With 100 ms fades, both images can
        // be visible together while switching.
        AnimatedVisibility(
            viewModel.playerStatus.isPlaying,
            companion,
            fadeIn(tween(100)),
            fadeOut(tween(100)),
            content = {
                PlayStyleImage(
                    themeFile("gif", themeFiles),
                    Modifier.padding(top = scaled(scale, 59).dp)
                        .fillMaxWidth()
                        .height(scaled(scale, 398).dp)
                        .scale(1.15f, 1.15f),
                    ContentScale.Crop
                )
            }
        )
        // This uses the same padding, height and 1.15 scale as the playing image, so the paused
        // image takes its place.
        AnimatedVisibility(
            !viewModel.playerStatus.isPlaying,
            companion,
            fadeIn(tween(100)),
            fadeOut(tween(100)),
            content = {
                PlayStyleImage(
                    themeFile("pausePic", themeFiles),
                    Modifier.padding(top = scaled(scale, 59).dp)
                        .fillMaxWidth()
                        .height(scaled(scale, 398).dp)
                        .scale(1.15f, 1.15f),
                    ContentScale.Crop
                )
            }
        )
    }
}

// Returns the theme file path for the key, or an empty string when missing
fun themeFile(key: String, map: Map<String, *>): String {
    // A key mapped to null also gives an empty string. A value that is not a String throws
    // ClassCastException.
    return map[key] as String? ?: ""
}

/**
 * For example, scale 1.2 and value 59 give 70.8.
 */
fun scaled(scale: androidx.compose.runtime.MutableState<Float>, value: Int): Float {
    return scale.value * value
}
