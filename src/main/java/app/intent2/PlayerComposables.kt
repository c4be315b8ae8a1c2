/*
 * Shows a progress indicator above a text label in a column. playerContent wraps the top-level
 * playerContentBody lambda, which first computes its layout values, then sets them on one node
 * through Updater.m, and then emits the indicator and the text.
 */
package app.intent2

import androidx.compose.runtime.ComposablesKt
import app.ads.packInt
import app.ads.stringResource

object PlayerComposables {
    /**
     * The lambda passed here is playerContentBody below, so any change to the layout belongs
     * there.
     */
    val playerContent: androidx.compose.runtime.internal.ComposableLambdaImpl = androidx.compose.runtime.internal.ComposableLambdaImpl(1272808443, playerContentBody, false)
}

// Lays out an indicator and a text label in a centered column.
val playerContentBody: (androidx.compose.runtime.Composer, Int) -> Unit = { composer, changed ->
    if ((changed and 11) == 2 && composer.j()) {
        composer.B()
    } else {
        val alignment = androidx.compose.ui.Alignment.Companion.n
        val modifier = androidx.compose.ui.Modifier.Companion.b
        val measurePolicy = androidx.compose.foundation.layout.ColumnKt.a(androidx.compose.foundation.layout.Arrangement.c, alignment, composer, 48)
        val compositeKeyHash = composer.F()
        val localMap = composer.m()
        val materializedModifier = androidx.compose.ui.ComposedModifierKt.d(composer, modifier)
        val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
        // If composer.k() is not an Applier, ComposablesKt.g() is called, a NullPointerException
        // is thrown, and no node is set up.
        if (composer.k() !is androidx.compose.runtime.Applier) {
            ComposablesKt.g()
            throw NullPointerException()
        }
        composer.A()
        if (composer.g()) {
            composer.f(nodeFactory)
        } else {
            composer.n()
        }
        androidx.compose.runtime.Updater.m(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
        androidx.compose.runtime.Updater.m(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)
        val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
        // The key-hash update runs only when composer.g() is true or composer.v() differs from the
        // hash read at the start.
        if (composer.g() || composer.v() != compositeKeyHash) {
            androidx.appcompat.widget.k_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.runtime.Updater.m(composer, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)
        val color = androidx.compose.ui.graphics.Color.c
        // The indicator and the text share color and modifier, so changing either one affects
        // both.
        androidx.compose.material.ProgressIndicatorKt.a(3, 0, 438, 24, color, 0L, composer, modifier)
        val text = stringResource(2131951992, composer)
        val fontSize = packInt(16)
        androidx.compose.material.TextKt.b(
            text, androidx.compose.foundation.layout.PaddingKt.j(modifier, 0f, 20f, 0f, 0f, 13), color, fontSize, null,
            androidx.compose.ui.text.font.FontWeight.h, null, 0L, null, androidx.compose.ui.text.style.TextAlign(3), 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 130512
        )
        composer.q()
    }
}
