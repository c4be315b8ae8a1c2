/*
 * Builds the body of an animated-visibility block from its stored fields. Each call registers a
 * remembered ProgressStateEffect through EffectsKt.b, then emits an outer node from BoxKt.e.
 * Inside that node, visible picks the path: true hands ck.r_2.b a composable lambda that wraps
 * BottomDialogContent, and false emits an inner node from ColumnKt.a and calls content directly.
 */
package app.compose

import androidx.appcompat.widget.k_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner

import app.ads.t4_2

import androidx.compose.runtime.Updater

/**
 * visible only chooses the branch, and progressState only feeds the remembered effect; the other
 * fields pass through unchanged.
 */
class VisibilityContent(
    val progressState: MutableState<Float>,
    val visible: Boolean,
    val expanded: Boolean,
    val modifier: Modifier,
    val alignment: androidx.compose.ui.Alignment.Horizontal,
    val cornerRadius: Float,
    val elevation: Float,
    val maxHeight: Float,
    val content: (androidx.compose.foundation.layout.ColumnScope, () -> Unit, Composer, Int) -> Unit,
    val lifecycleOwner: LifecycleOwner,
    val dismissState: MutableState<Boolean>,
    val onDismiss: () -> Unit
) : (androidx.compose.animation.AnimatedVisibilityScope, Composer, Int) -> Unit {
    override operator fun invoke(scope: androidx.compose.animation.AnimatedVisibilityScope, comp: Composer, changed: Int) {
        comp.K(-429636561)
        // A ProgressStateEffect is built and passed to comp.p only when comp.v() returns
        // Composer.Empty; otherwise the value comp.v() returned is reused.
        var rememberedValue: Any? = comp.v()
        if (rememberedValue === Composer.Empty) {
            rememberedValue = ProgressStateEffect(progressState)
            comp.p(rememberedValue)
        }
        val progressEffect = rememberedValue as Function1<*, *>
        comp.E()
        EffectsKt.b(Unit, progressEffect, comp)
        val expanded1 = expanded
        val modifier1 = modifier
        val alignment1 = alignment
        val cornerRadius1 = cornerRadius
        val elevation1 = elevation
        val maxHeight1 = maxHeight
        val content1 = content
        val lifecycleOwner1 = lifecycleOwner
        val dismissState1 = dismissState
        val onDismiss1 = onDismiss

        // Emits the outer layout node.
        val outerMeasurePolicy = androidx.compose.foundation.layout.BoxKt.e(androidx.compose.ui.Alignment.Companion.a, false)
        val outerKeyHash = comp.F()
        val outerLocalMap = comp.m()
        // The outer node gets plain Modifier; the modifier field goes only to BottomDialogContent
        // or to the inner node.
        val outerModifier = androidx.compose.ui.ComposedModifierKt.d(comp, Modifier)
        val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
        // Both nodes use the same guard: unless comp.k() is an Applier, ComposablesKt.g() runs and
        // a NullPointerException is thrown.
        if (comp.k() !is Applier<*>) {
            ComposablesKt.g()
            throw NullPointerException()
        }
        comp.A()
        if (comp.g()) {
            comp.f(nodeFactory)
        } else {
            comp.n()
        }
        val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.f_3
        Updater.m(comp, outerMeasurePolicy, setMeasurePolicy)
        val setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.e_4
        Updater.m(comp, outerLocalMap, setLocalMap)
        val setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
        // k_2.d applies the key hash only when comp.g() is true or comp.v() differs from
        // outerKeyHash.
        if (comp.g() || comp.v() != outerKeyHash) {
            k_2.d(outerKeyHash, comp, outerKeyHash, setKeyHash)
        }
        val setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.c_4
        Updater.m(comp, outerModifier, setModifier)

        if (visible) {
            comp.K(-512244457)
            // expanded goes to ck.r_2.b directly and also, with the other field copies, into the
            // BottomDialogContent wrapped under key 1069733031.
            ck.r_2.b(
                null, null, expanded1,
                androidx.compose.runtime.internal.ComposableLambdaKt.b(
                    1069733031,
                    true,
                    BottomDialogContent(
                        modifier1,
                        cornerRadius1,
                        alignment1,
                        elevation1,
                        maxHeight1,
                        expanded1,
                        content1,
                        lifecycleOwner1,
                        dismissState1,
                        onDismiss1
                    ),
                    comp
                ),
                comp, 3072, 3
            )
            comp.E()
        } else {
            comp.K(-511637539)
            // Emits an inner layout node that hosts the content.
            val innerMeasurePolicy = androidx.compose.foundation.layout.ColumnKt.a(androidx.compose.foundation.layout.Arrangement.c, alignment1, comp, 0)
            val innerKeyHash = comp.F()
            val innerLocalMap = comp.m()
            val innerModifier = androidx.compose.ui.ComposedModifierKt.d(comp, modifier1)
            if (comp.k() !is Applier<*>) {
                ComposablesKt.g()
                throw NullPointerException()
            }
            comp.A()
            if (comp.g()) {
                comp.f(nodeFactory)
            } else {
                comp.n()
            }
            // t4_2.c takes both the measure-policy and the local-map setters; its result takes the
            // place of the comp.g() test used on the outer node.
            if (t4_2.c(comp, innerMeasurePolicy, setMeasurePolicy, comp, innerLocalMap, setLocalMap) || comp.v() != innerKeyHash) {
                k_2.d(innerKeyHash, comp, innerKeyHash, setKeyHash)
            }
            Updater.m(comp, innerModifier, setModifier)
            // content gets ColumnScopeInstance.a and a new AnimDismissAction22 built from the same
            // lifecycleOwner, dismissState and onDismiss that BottomDialogContent receives.
            content1(androidx.compose.foundation.layout.ColumnScopeInstance.a, AnimDismissAction22(lifecycleOwner1, dismissState1, onDismiss1), comp, 6)
            // This matches the inner node's comp.A(); the comp.q() after the branch matches the
            // outer node's on both paths.
            comp.q()
            comp.E()
        }
        comp.q()
    }
}
