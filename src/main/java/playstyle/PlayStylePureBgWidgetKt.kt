package playstyle

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.SnapshotStateKt
import app.ads.ComposeOutlines
import app.alignment.Alignments
import app.boxlayout.BoxPolicies
import app.compose.ComposeExtendKt
import app.layout.ComposeUiNodes
import app.dallezo.PlayerThemes
import app.nodes.NodeUpdater
import app.scale.ImageScale
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the "bg" file of the given theme, cropped to fill the box. themeId owns the bits under
 * mask 14, where 4 means d returned true.
 */
fun PlayStylePureBgWidget(
    themeId: Int,
    parentComposer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(1488563209)
    if (changed and 14 == 0) {
        dirty = changed or if (composer.d(themeId)) 4 else 2
    }
    // The body is skipped only when dirty and 11 equals 2 and j() returns true. That needs
    // themeId's slot at 2 and bit 0 clear.
    if (dirty and 11 != 2 || !composer.j()) {
        composer.K(-1113544905)
        var urlSlot: Any? = composer.v()
        val empty = androidx.compose.runtime.Composer.Companion.a
        if (urlSlot == empty) {
            // The url starts empty and stays empty until the loader runs. It stays empty if the
            // theme has no "bg" entry.
            urlSlot = SnapshotStateKt.h("")
            composer.p(urlSlot)
        }
        val bgUrl = urlSlot as androidx.compose.runtime.MutableState<String>
        composer.T(false)
        val key: Int = themeId
        composer.K(-1113542647)
        // The loader captures themeId, so it is rebuilt when the id changes. Reusing the cached
        // loader would load the previous theme's files.
        val themeChanged = dirty and 14 == 4
        var effectSlot: Any? = composer.v()
        if (themeChanged || effectSlot == empty) {
            // Loads the background image of the theme whenever the theme id changes.
            val loadBg: suspend CoroutineScope.() -> Unit = {
                val bg = PlayerThemes.buildThemeFiles(themeId)["bg"]
                bgUrl.value = bg ?: ""
            }
            effectSlot = loadBg
            composer.p(effectSlot)
        }
        val effect = effectSlot as suspend CoroutineScope.() -> Unit
        composer.T(false)
        // Keyed on themeId, so a new id starts a new load.
        androidx.compose.runtime.EffectsKt.f(key, effect, composer)
        val fillMaxSize = SizeKt.c
        val policy = BoxPolicies.measurePolicy(Alignments.topStart, false)
        val keyHash: Int = composer.P
        val locals = composer.P()
        val materialized = androidx.compose.ui.ComposedModifierKt.d(composer, fillMaxSize)
        val nodeFactory = ComposeUiNodes.nodeFactory
        if (composer.a !is androidx.compose.runtime.Applier) {
            androidx.compose.runtime.ComposablesKt.g()
        }
        composer.A()
        if (composer.O) {
            composer.f(nodeFactory)
        } else {
            composer.n()
        }
        NodeUpdater.set(composer, policy, ComposeUiNodes.setMeasurePolicy)
        NodeUpdater.set(composer, locals, ComposeUiNodes.setLocalMap)
        val setCompositeKeyHash = ComposeUiNodes.setCompositeKeyHash
        if (composer.O || composer.v() != keyHash) {
            ComposeOutlines.setCompositeKeyHash(keyHash, composer, keyHash, setCompositeKeyHash)
        }
        NodeUpdater.set(composer, materialized, ComposeUiNodes.setModifier)
        ComposeExtendKt.RemoteImage(
            bgUrl.value,
            ImageScale.crop,
            fillMaxSize,
            null,
            null,
            -1,
            0,
            0,
            false,
            false,
            null,
            false,
            null,
            null,
            composer,
            197040,
            48,
            14296,
        )
        composer.T(true)
    } else {
        composer.B()
    }
    val scope = composer.X()
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            val updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1)
            PlayStylePureBgWidget(
                themeId = themeId,
                parentComposer = nextComposer,
                changed = updatedChanged,
            )
        }
    }
}
