package playstyle

import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Composer
import app.compose.dpIntToPx
import app.compose.showImage
import app.dallezo.PlayerThemes
import app.musicplay.MusicPlayViewModel
import com.raldanor.base.utils.ScreenUtils
import androidx.compose.runtime.Updater

fun PlayStyleImage(
    url: String,
    modifier: androidx.compose.ui.Modifier,
    contentScale: androidx.compose.ui.layout.ContentScale,
    composer: Composer,
    changed: Int
) {
    var dirty = changed
    val restartComposer = composer.i(-27388643)
    // Bits 0x0e hold url's state. Zero means the caller did not know it, so it is compared here: 4
    // when it differs, 2 when it is the same.
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.J(url)) 4 else 2) or changed
    }
    // The modifier state sits one slot up, at 0x70, so the same test gives 32 or 16.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.J(modifier)) 32 else 16)
    }
    val dirtyAll =
        if ((changed and 0x380) == 0) dirty or (if (restartComposer.J(contentScale)) 256 else 128) else dirty
    // 146 is 2 + 16 + 128, meaning every slot reports "same" and bit 0 is clear. Only then, and
    // when j() allows it, is drawing replaced by B().
    if ((dirtyAll and 0x2db) == 146 && restartComposer.j()) {
        restartComposer.B()
    } else {
        // showImage takes url, contentScale, modifier in that order. So the contentScale bits
        // (0x380) shift down into slot 0x70, and the modifier bits (0x70) shift up into 0x380.
        showImage(
            url, contentScale, modifier, null, null, -1, 0, 0, false, false, null, false, null, null, restartComposer,
            (dirtyAll and 0xe) or 0x30000 or ((dirtyAll shr 3) and 0x70) or ((dirtyAll shl 3) and 0x380), 48, 14296
        )
    }
    val scope = restartComposer.X()
    if (scope != null) {
        // Registers a restart that calls this function again with the same arguments and the
        // caller's bits, with bit 0 set.
        scope.d = { nextComposer: Composer, _: Int ->
            PlayStyleImage(url, modifier, contentScale, nextComposer, androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1))
        }
    }
}

fun PlayerScreen(viewModel: MusicPlayViewModel, composer: Composer, changed: Int) {
    val restartComposer = composer.i(-1291158595)
    restartComposer.K(1805400178)
    var scaleValue = restartComposer.v()
    val empty = Composer.Companion.a
    // This is computed only on the first composition, and later passes read the stored value. For
    // example, a 1440 px screen with 360dp = 1080 px gives a scale of 1.333.
    if (scaleValue === empty) {
        // Ratio of the real screen width to a 360dp design width
        scaleValue = SnapshotStateKt.h(ScreenUtils.getRealScreenWidth() * 1.0f / dpIntToPx(360))
        restartComposer.p(scaleValue)
    }
    @Suppress("UNCHECKED_CAST")
    val scale = scaleValue as androidx.compose.runtime.MutableState<Float>
    var themeFilesValue = androidx.compose.runtime.w1_2.a(restartComposer, false, 1805405106)
    // The theme map is built once and stored in the same way, so recomposition does not rebuild
    // it.
    if (themeFilesValue === empty) {
        themeFilesValue = PlayerThemes.buildThemeFiles(24)
        restartComposer.p(themeFilesValue)
    }
    @Suppress("UNCHECKED_CAST")
    val themeFiles = themeFilesValue as Map<String, *>
    // Closes the group opened with K(1805400178). The two calls must stay paired.
    restartComposer.T(false)
    val companion = androidx.compose.ui.Modifier.Companion.b
    val fillMaxSize: FillElement = androidx.compose.foundation.layout.SizeKt.c
    val measurePolicy = androidx.compose.foundation.layout.BoxKt.e(androidx.compose.ui.Alignment.Companion.a, false)
    val compoundKeyHash = restartComposer.P
    val localMap = restartComposer.P()
    val materialized = androidx.compose.ui.ComposedModifierKt.d(restartComposer, fillMaxSize)
    val factory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
    // Any other applier type aborts with NullPointerException before a node is created.
    if (restartComposer.a !is androidx.compose.runtime.Applier) {
        androidx.compose.runtime.ComposablesKt.g()
        throw NullPointerException()
    }
    restartComposer.A()
    // When O is true a new node is built from factory. Otherwise the existing one is reused.
    if (restartComposer.O) {
        restartComposer.f(factory)
    } else {
        restartComposer.n()
    }
    Updater.m(restartComposer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
    Updater.m(restartComposer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)
    val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
    // The key hash is written only for a new node or when the stored value no longer matches.
    if (restartComposer.O || restartComposer.v() != compoundKeyHash) {
        b8.v1_2.c(compoundKeyHash, restartComposer, compoundKeyHash, setCompositeKeyHash)
    }
    Updater.m(restartComposer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)
    val contentScale = androidx.compose.ui.layout.ContentScale.Companion.d
    // bg1 is emitted before bg2 and the animated images, which come after it in that order.
    PlayStyleImage(themeFile("bg1", themeFiles), fillMaxSize, contentScale, restartComposer, 432)
    // At scale 1.333, scaled(scale, 391) gives about 521.
    PlayStyleImage(
        themeFile("bg2", themeFiles),
        androidx.compose.foundation.layout.SizeKt.f(
            androidx.compose.foundation.layout.SizeKt.e(companion),
            scaled(scale, 391)
        ),
        contentScale,
        restartComposer,
        384
    )
    // This block and the next use opposite isPlaying values, so "gif" goes with playing and
    // "pausePic" with paused.
    androidx.compose.animation.AnimatedVisibilityKt.d(
        viewModel.playerStatus.isPlaying,
        companion,
        androidx.compose.animation.EnterExitTransitionKt.c(androidx.compose.animation.core.AnimationSpecKt.d(100, 0, null, 6), 0.0f, 2),
        androidx.compose.animation.EnterExitTransitionKt.d(androidx.compose.animation.core.AnimationSpecKt.d(100, 0, null, 6), 0.0f, 2),
        null,
        androidx.compose.runtime.internal.ComposableLambdaKt.b(-1772657253, true, { _: androidx.compose.animation.AnimatedVisibilityScope, innerComposer: Composer, _: Int ->
            PlayStyleImage(
                themeFile("gif", themeFiles),
                androidx.compose.ui.draw.ScaleKt.v(
                    androidx.compose.foundation.layout.SizeKt.f(
                        androidx.compose.foundation.layout.SizeKt.e(
                            androidx.compose.foundation.layout.PaddingKt.j(
                                androidx.compose.ui.Modifier.Companion.b, 0.0f, scaled(scale, 59), 0.0f, 0.0f, 13
                            )
                        ),
                        scaled(scale, 398)
                    ),
                    1.15f,
                    1.15f
                ),
                androidx.compose.ui.layout.ContentScale.Companion.d,
                innerComposer,
                384
            )
        }, restartComposer),
        restartComposer,
        200112,
        16
    )
    androidx.compose.animation.AnimatedVisibilityKt.d(
        !viewModel.playerStatus.isPlaying,
        companion,
        androidx.compose.animation.EnterExitTransitionKt.c(androidx.compose.animation.core.AnimationSpecKt.d(100, 0, null, 6), 0.0f, 2),
        androidx.compose.animation.EnterExitTransitionKt.d(androidx.compose.animation.core.AnimationSpecKt.d(100, 0, null, 6), 0.0f, 2),
        null,
        androidx.compose.runtime.internal.ComposableLambdaKt.b(-1347554030, true, { _: androidx.compose.animation.AnimatedVisibilityScope, innerComposer: Composer, _: Int ->
            PlayStyleImage(
                themeFile("pausePic", themeFiles),
                androidx.compose.ui.draw.ScaleKt.v(
                    androidx.compose.foundation.layout.SizeKt.f(
                        androidx.compose.foundation.layout.SizeKt.e(
                            androidx.compose.foundation.layout.PaddingKt.j(
                                androidx.compose.ui.Modifier.Companion.b, 0.0f, scaled(scale, 59), 0.0f, 0.0f, 13
                            )
                        ),
                        scaled(scale, 398)
                    ),
                    1.15f,
                    1.15f
                ),
                androidx.compose.ui.layout.ContentScale.Companion.d,
                innerComposer,
                384
            )
        }, restartComposer),
        restartComposer,
        200112,
        16
    )
    restartComposer.T(true)
    val scope = restartComposer.X()
    if (scope != null) {
        scope.d = { nextComposer: Composer, _: Int ->
            PlayerScreen(viewModel, nextComposer, androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1))
        }
    }
}

// Returns the theme file path for the key, or an empty string when missing
fun themeFile(key: String, map: Map<String, *>): String {
    // A missing key gives "". A value that is not a String throws ClassCastException.
    return map[key] as String? ?: ""
}

fun scaled(scale: androidx.compose.runtime.MutableState<Float>, value: Int): Float {
    // Multiplies a design value by the screen scale, so 59 at 1.5 becomes 88.5.
    return scale.value * value
}
