/*
 * Draws the tape view for theme 23 in the same way as the background widgets, but without bg1 or
 * bg2. A root box holds a single inner box, and the tape and two gears are drawn into that inner
 * box. drawTapeLayout remembers the width factor and the theme map once, and every size comes from
 * scaleTapeByScreen. drawTapeImage derives per-argument flag bits and forwards them, reordered, to
 * RemoteImage. Map lookups are done inline, so a missing tape or gear entry becomes an empty url.
 */
package playstyle

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposablesKt
import app.ads.ComposeOutlines
import app.alignment.Alignments
import app.boxlayout.BoxPolicies
import app.compose.CommonUtilsKt
import app.compose.ComposeExtendKt
import app.layout.ComposeUiNodes
import app.dallezo.PlayerThemes
import app.nodes.NodeUpdater
import app.scale.ImageScale
import com.raldanor.base.utils.ScreenUtils

/**
 * For each of url, modifier and contentScale whose group in changed (14, 112 or 896) is zero,
 * composer.J chooses between 4 or 2, 32 or 16, and 256 or 128 respectively. Callers here pass 384,
 * so contentScale is never checked.
 */
fun drawTapeImage(
    url: String,
    modifier: androidx.compose.ui.Modifier,
    contentScale: ImageScale,
    parentComposer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(2082211432)
    if (changed and 14 == 0) {
        dirty = dirty or if (composer.J(url)) 4 else 2
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (composer.J(modifier)) 32 else 16
    }
    val flags = if (changed and 896 == 0) {
        dirty or if (composer.J(contentScale)) 256 else 128
    } else {
        dirty
    }
    // Example: changed 384 with both checks false gives flags 402, and 402 and 731 is 146, so
    // RemoteImage is skipped if composer.j() is also true. A true modifier check adds 32 instead
    // of 16, giving 162 after masking, which forces the call.
    if (flags and 731 != 146 || !composer.j()) {
        // The final flag value keeps url's bits, swaps the modifier and contentScale groups to
        // follow this argument order, and always ORs in 196608.
        ComposeExtendKt.RemoteImage(
            url,
            contentScale,
            modifier,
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
            flags and 14 or 196608 or (flags shr 3 and 112) or (flags shl 3 and 896),
            48,
            14296,
        )
    } else {
        composer.B()
    }
    val scope = composer.X()
    if (scope != null) {
        // The stored lambda re-enters drawTapeImage with the same three captured arguments and
        // changed or 1 passed through e; nothing is stored when X() returns null.
        scope.d = { nextComposer, _ ->
            val updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1)
            drawTapeImage(url, modifier, contentScale, nextComposer, updatedChanged)
        }
    }
}

fun drawTapeLayout(
    parentComposer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    val composer = parentComposer.i(1713541488)
    if (changed != 0 || !composer.j()) {
        composer.K(563457135)
        // This is the same once-only factor as the background layout: with screenWidth 1080 and
        // dpIntToPx(360) returning 1080, it is 1.0, and it is not recomputed while the slot holds
        // it.
        var scaleSlot: Any? = composer.v()
        val empty = androidx.compose.runtime.Composer.Companion.a
        if (scaleSlot == empty) {
            scaleSlot = androidx.compose.runtime.SnapshotStateKt.h(ScreenUtils.screenWidth() * 1.0f / app.compose.dpIntToPx(360))
            composer.p(scaleSlot)
        }
        val scale = scaleSlot as androidx.compose.runtime.MutableState<Float>
        var themeSlot: Any? = androidx.compose.runtime.w1_2.a(composer, false, 563462062)
        if (themeSlot == empty) {
            // The map for theme 23 is built only while the slot is empty and is cast to
            // Map<String, String> without a check.
            themeSlot = PlayerThemes.buildThemeFiles(23)
            composer.p(themeSlot)
        }
        val themeFiles = themeSlot as Map<String, String>
        composer.T(false)
        val modifierCompanion = androidx.compose.ui.Modifier.Companion.b
        val fillMaxSize = SizeKt.c
        val rootModifier = androidx.compose.foundation.BackgroundKt.c(fillMaxSize, -62732494188838912L)
        val topStart = Alignments.topStart
        // Root box filling the screen with the theme's background color.
        val rootPolicy = BoxPolicies.measurePolicy(topStart, false)
        val rootKeyHash: Int = composer.P
        val rootLocals = composer.P()
        val rootMaterialized = androidx.compose.ui.ComposedModifierKt.d(composer, rootModifier)
        val nodeFactory = ComposeUiNodes.nodeFactory
        val applier = composer.a
        if (applier !is androidx.compose.runtime.Applier) {
            ComposablesKt.g()
        }
        composer.A()
        if (composer.O) {
            composer.f(nodeFactory)
        } else {
            composer.n()
        }
        val setMeasurePolicy = ComposeUiNodes.setMeasurePolicy
        NodeUpdater.set(composer, rootPolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNodes.setLocalMap
        NodeUpdater.set(composer, rootLocals, setLocalMap)
        val setCompositeKeyHash = ComposeUiNodes.setCompositeKeyHash
        if (composer.O || composer.v() != rootKeyHash) {
            ComposeOutlines.setCompositeKeyHash(rootKeyHash, composer, rootKeyHash, setCompositeKeyHash)
        }
        val setModifier = ComposeUiNodes.setModifier
        NodeUpdater.set(composer, rootMaterialized, setModifier)
        // Inner box holding the tape and both gears.
        val innerModifier =
            SizeKt.f(
                SizeKt.e(
                    androidx.compose.foundation.layout.PaddingKt.j(
                        modifierCompanion,
                        0.0f,
                        scaleTapeByScreen(scale, 137),
                        0.0f,
                        0.0f,
                        13,
                    ),
                ),
                scaleTapeByScreen(scale, 320),
            )
        // The inner box's modifier gets a second padding argument of 137 and a size argument of
        // 320, each times the factor, for example 205.5 and 480 at 1.5. It follows the root's node
        // sequence exactly.
        val innerPolicy = BoxPolicies.measurePolicy(topStart, false)
        val innerKeyHash: Int = composer.P
        val innerLocals = composer.P()
        val innerMaterialized = androidx.compose.ui.ComposedModifierKt.d(composer, innerModifier)
        if (applier !is androidx.compose.runtime.Applier) {
            ComposablesKt.g()
        }
        composer.A()
        if (composer.O) {
            composer.f(nodeFactory)
        } else {
            composer.n()
        }
        NodeUpdater.set(composer, innerPolicy, setMeasurePolicy)
        NodeUpdater.set(composer, innerLocals, setLocalMap)
        if (composer.O || composer.v() != innerKeyHash) {
            ComposeOutlines.setCompositeKeyHash(innerKeyHash, composer, innerKeyHash, setCompositeKeyHash)
        }
        NodeUpdater.set(composer, innerMaterialized, setModifier)
        val boxScope = androidx.compose.foundation.layout.BoxScopeInstance.a
        // Lookups use themeFiles[...] ?: "" inline rather than lookupString, with the same result
        // for a missing key. The tape's size argument of 320 matches the inner box's.
        val tapeUrl = themeFiles["tape"]
        drawTapeImage(
            tapeUrl ?: "",
            boxScope.c(
                SizeKt.f(
                    SizeKt.e(modifierCompanion),
                    scaleTapeByScreen(scale, 320),
                ),
                Alignments.topCenter,
            ),
            ImageScale.fillWidth,
            composer,
            384,
        )
        val leftGearUrl = themeFiles["gear"]
        val leftGear = leftGearUrl ?: ""
        // The left gear takes 81 and 90 as its first two padding arguments and 44 as its size
        // argument, and is passed through gearRotation together with the composer.
        val leftGearModifier =
            PlayStyleAnimations.gearRotation(
                SizeKt.l(
                    androidx.compose.foundation.layout.PaddingKt.j(
                        modifierCompanion,
                        scaleTapeByScreen(scale, 81),
                        scaleTapeByScreen(scale, 90),
                        0.0f,
                        0.0f,
                        12,
                    ),
                    scaleTapeByScreen(scale, 44),
                ),
                composer,
            )
        val inside = ImageScale.inside
        drawTapeImage(leftGear, leftGearModifier, inside, composer, 384)
        val rightGearUrl = themeFiles["gear"]
        val rightGear = rightGearUrl ?: ""
        // The right gear moves the 81 offset to the third padding argument and goes through
        // boxScope.c with Alignments.topEnd, so it mirrors the left gear across the inner box.
        val gearEndPadding = scaleTapeByScreen(scale, 81)
        val rightGearModifier =
            PlayStyleAnimations.gearRotation(
                boxScope.c(
                    SizeKt.l(
                        androidx.compose.foundation.layout.PaddingKt.j(
                            modifierCompanion,
                            0.0f,
                            scaleTapeByScreen(scale, 90),
                            gearEndPadding,
                            0.0f,
                            9,
                        ),
                        scaleTapeByScreen(scale, 44),
                    ),
                    Alignments.topEnd,
                ),
                composer,
            )
        drawTapeImage(rightGear, rightGearModifier, inside, composer, 384)
        // These close the inner box and then the root. Anything drawn after the first T(true)
        // would fall into the root box instead of the inner one.
        composer.T(true)
        composer.T(true)
    } else {
        composer.B()
    }
    val scope = composer.X()
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            drawTapeLayout(nextComposer, androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1))
        }
    }
}

// Scales a design size by the remembered screen factor.
fun scaleTapeByScreen(
    scale: androidx.compose.runtime.MutableState<Float>,
    size: Int,
): Float {
    // A factor of 1.2 and a size of 44 give 52.8.
    return scale.value * size
}
