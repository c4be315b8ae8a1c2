/*
 * Builds a themed background for theme 22 by driving an explicit Composer. drawBgLayout remembers
 * a screen-width factor and the theme's file map, then opens a root box and draws bg1 and bg2 into
 * it. It then opens an inner box and draws the tape and two gear images into that box. Each image
 * goes through drawBgImage, which derives per-argument flag bits and passes them on to
 * RemoteImage. Every size and offset is a design number multiplied by the factor through
 * scaleByScreen, and lookupString turns a missing map key into an empty url.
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
 * Draws one image through RemoteImage. Bits 1–3 (14) of changed belong to url, bits 4–6 (112) to
 * modifier and bits 7–9 (896) to contentScale. When a group is zero, composer.J is asked and the
 * group gets its higher value (4, 32, 256) or its lower one (2, 16, 128). Every caller in this
 * file passes 384, which already fills the contentScale group, so only url and modifier are
 * checked.
 */
fun drawBgImage(
    url: String,
    modifier: androidx.compose.ui.Modifier,
    contentScale: ImageScale,
    parentComposer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(-1861533693)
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
    // RemoteImage is skipped only when flags and 731 equals 146 and composer.j() is true. Take
    // changed 384 with both checks false: flags is 384 + 2 + 16 = 402, and 402 and 731 is 146. If
    // the url check is true it adds 4 instead, giving 144, and the call runs.
    if (flags and 731 != 146 || !composer.j()) {
        // The flag expression keeps url's group, moves modifier's group up three bits and
        // contentScale's down three, to match this call's contentScale-before-modifier order. For
        // example, flags 162 (2 + 32 + 128) becomes 2 + 256 + 16, plus 196608.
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
    // If X() returns a scope, scope.d gets a lambda that calls drawBgImage again with the captured
    // url, modifier and contentScale, and with changed or 1 passed through e. A null scope stores
    // nothing.
    val scope = composer.X()
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            val updatedChanged = androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1)
            drawBgImage(url, modifier, contentScale, nextComposer, updatedChanged)
        }
    }
}

fun drawBgLayout(
    parentComposer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    val composer = parentComposer.i(522094344)
    if (changed != 0 || !composer.j()) {
        composer.K(1053493164)
        // The factor is computed only while its slot equals empty, so it is worked out once and
        // later width changes are not picked up. For example, a 1440 px width with dpIntToPx(360)
        // returning 1080 gives about 1.333.
        var scaleSlot: Any? = composer.v()
        val empty = androidx.compose.runtime.Composer.Companion.a
        if (scaleSlot == empty) {
            scaleSlot = androidx.compose.runtime.SnapshotStateKt.h(ScreenUtils.screenWidth() * 1.0f / app.compose.dpIntToPx(360))
            composer.p(scaleSlot)
        }
        val scale = scaleSlot as androidx.compose.runtime.MutableState<Float>
        // buildThemeFiles(22) also runs only while its slot is empty, so the map is fetched once
        // and reused; the cast assumes it holds String values.
        var themeSlot: Any? = androidx.compose.runtime.w1_2.a(composer, false, 1053498092)
        if (themeSlot == empty) {
            themeSlot = PlayerThemes.buildThemeFiles(22)
            composer.p(themeSlot)
        }
        val themeFiles = themeSlot as Map<String, String>
        composer.T(false)
        val modifierCompanion = androidx.compose.ui.Modifier.Companion.b
        val fillMaxSize = SizeKt.c
        val rootModifier = androidx.compose.foundation.BackgroundKt.c(fillMaxSize, -48762339964485632L)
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
        val boxScope = androidx.compose.foundation.layout.BoxScopeInstance.a
        // bg1 and bg2 are drawn before the inner box is opened, so they land in the root box. bg1
        // gets no alignment, while bg2 goes through boxScope.c with Alignments.bottomCenter.
        val bg1Url = lookupString("bg1", themeFiles)
        val bg1Modifier =
            SizeKt.f(
                SizeKt.e(modifierCompanion),
                scaleByScreen(scale, 480),
            )
        val fillWidth = ImageScale.fillWidth
        // At a factor of 1.0, bg1's size argument is 480 and bg2's is 158; at 1.5 they are 720 and
        // 237.
        drawBgImage(bg1Url, bg1Modifier, fillWidth, composer, 384)
        val bg2Url = lookupString("bg2", themeFiles)
        val bg2Modifier =
            boxScope.c(
                SizeKt.f(
                    SizeKt.e(modifierCompanion),
                    scaleByScreen(scale, 158),
                ),
                Alignments.bottomCenter,
            )
        drawBgImage(bg2Url, bg2Modifier, fillWidth, composer, 384)
        // Inner box holding the tape and both gears.
        val innerModifier =
            androidx.compose.foundation.layout.PaddingKt.j(
                SizeKt.e(modifierCompanion),
                0.0f,
                scaleByScreen(scale, 166),
                0.0f,
                0.0f,
                13,
            )
        // The inner box repeats the root's node sequence with its own policy, locals and modifier.
        // Its second padding argument is 166 times the factor, for example 249 at 1.5.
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
        val tapeUrl = lookupString("tape", themeFiles)
        val tapeModifier =
            boxScope.c(
                SizeKt.f(
                    SizeKt.e(modifierCompanion),
                    scaleByScreen(scale, 230),
                ),
                Alignments.topCenter,
            )
        drawBgImage(tapeUrl, tapeModifier, fillWidth, composer, 384)
        // Both gears read the same "gear" entry, so they always show the same image and differ
        // only in their modifiers.
        val leftGearUrl = lookupString("gear", themeFiles)
        val leftGearModifier =
            PlayStyleAnimations.gearRotation(
                SizeKt.l(
                    androidx.compose.foundation.layout.PaddingKt.j(
                        modifierCompanion,
                        scaleByScreen(scale, 82),
                        scaleByScreen(scale, 79),
                        0.0f,
                        0.0f,
                        12,
                    ),
                    scaleByScreen(scale, 52),
                ),
                composer,
            )
        // Gears use ImageScale.inside, whereas bg1, bg2 and the tape use fillWidth.
        val inside = ImageScale.inside
        drawBgImage(leftGearUrl, leftGearModifier, inside, composer, 384)
        val rightGearUrl = lookupString("gear", themeFiles)
        // The right gear mirrors the left. The 82 offset moves from the first padding argument to
        // the third, and the result goes through boxScope.c with Alignments.topEnd; top offset 79
        // and size 52 are unchanged.
        val gearEndPadding = scaleByScreen(scale, 82)
        val rightGearModifier =
            PlayStyleAnimations.gearRotation(
                boxScope.c(
                    SizeKt.l(
                        androidx.compose.foundation.layout.PaddingKt.j(
                            modifierCompanion,
                            0.0f,
                            scaleByScreen(scale, 79),
                            gearEndPadding,
                            0.0f,
                            9,
                        ),
                        scaleByScreen(scale, 52),
                    ),
                    Alignments.topEnd,
                ),
                composer,
            )
        drawBgImage(rightGearUrl, rightGearModifier, inside, composer, 384)
        // There is one T(true) for each box opened above, inner first and then root. The tape and
        // gears are emitted between them, so they belong to the inner box.
        composer.T(true)
        composer.T(true)
    } else {
        composer.B()
    }
    val scope = composer.X()
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            drawBgLayout(nextComposer, androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1))
        }
    }
}

/**
 * Returns the entry for key, or "" when the map has none, so a missing theme file never yields a
 * null url.
 */
fun lookupString(
    key: String,
    map: Map<String, String>,
): String {
    val value = map[key]
    return value ?: ""
}

// Scales a design size by the remembered screen factor.
fun scaleByScreen(
    scale: androidx.compose.runtime.MutableState<Float>,
    size: Int,
): Float {
    // With a factor of 1.5, a design size of 52 gives 78.0.
    return scale.value * size
}
