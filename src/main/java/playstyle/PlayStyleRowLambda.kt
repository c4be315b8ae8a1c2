/*
 * Builds one row of a lazy list of play styles for an index. It takes the item from list and
 * derives spacing from the row's position. It picks background and border colors by comparing the
 * shared size state with the index, and attaches a PlayStyleClickAction. Finally it passes the
 * title string from item.titleRes to TextKt.b. All drawing is skipped when the change bits show
 * nothing new and composer.j() returns true.
 */
package playstyle

import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import app.compose.noIndicationClickable as clickableItem
import app.personalize.PersonalizeSettingViewModel
import app.theme.AppTypography
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.runtime.Updater
import androidx.compose.material.TextKt

class PlayStyleRowLambda(
    val list: List<PlayStyleItem>,
    val allItems: List<*>,
    val size: androidx.compose.runtime.MutableState<Int>,
    val viewModel: PersonalizeSettingViewModel,
    val onStyleClick: Function1<*, *>
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val dirty: Int
        // Bits 1–2 describe scope. When the caller left them zero, composer.J(scope) picks 4 or 2;
        // otherwise the caller's bits stand.
        if ((changed and 6) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Bits 16 and 32 do the same for index, using composer.d(index).
        val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.d(index)) 32 else 16) else dirty
        // 0x93 keeps bits 1, 2, 16 and 128, and 146 needs 2, 16 and 128 set with bit 1 clear. For
        // example, changed = 128 with both checks giving 2 and 16 yields 146, which allows the
        // skip.
        if ((dirtyAll and 0x93) == 146 && composer.j()) {
            composer.B()
        } else {
            val item = list[index]
            composer.K(981091034)
            val companion = androidx.compose.ui.Modifier.Companion.b
            // Position decides spacing. Index 0 gets 16 at the start and every other row gets 8.
            // The last index of allItems gets 16 at the end and the rest get 0.
            val sized = androidx.compose.foundation.layout.SizeKt.q(
                androidx.compose.foundation.layout.PaddingKt.j(
                    companion,
                    if (index == 0) 16f else 8f,
                    0.0f,
                    if (index == allItems.size - 1) 16f else 0f,
                    0.0f,
                    10
                ),
                60f,
                200f
            )
            val background: Long
            // The row whose index equals size.value gets the constant background and Color.f for
            // its border. Every other row gets Color.f as background and ColorKt.b(1728053247) as
            // border.
            if (size.value == index) {
                background = -234797272137728L
            } else {
                background = androidx.compose.ui.graphics.Color.f
            }
            val cornerRadius = 13f
            // Background and border share the 13f corner shape. The click action receives the same
            // size state that the highlight reads, so writing to it changes which row matches.
            val clickable = clickableItem(
                androidx.compose.foundation.BorderKt.a(
                    androidx.compose.foundation.BackgroundKt.b(sized, background, androidx.compose.foundation.shape.RoundedCornerShapeKt.a(cornerRadius)),
                    1f,
                    if (size.value == index) androidx.compose.ui.graphics.Color.f else androidx.compose.ui.graphics.ColorKt.b(1728053247),
                    androidx.compose.foundation.shape.RoundedCornerShapeKt.a(cornerRadius)
                ),
                false,
                PlayStyleClickAction(index, viewModel, item, onStyleClick, size),
                15
            )
            val measurePolicy = androidx.compose.foundation.layout.BoxKt.e(androidx.compose.ui.Alignment.Companion.e, false)
            val compoundKeyHash = composer.F()
            val localMap = composer.m()
            val materialized = androidx.compose.ui.ComposedModifierKt.d(composer, clickable)
            val factory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
            // Any other applier stops here: ComposablesKt.g() runs, then a NullPointerException is
            // thrown.
            if (composer.k() !is androidx.compose.runtime.Applier) {
                ComposablesKt.g()
                throw NullPointerException()
            }
            composer.A()
            if (composer.g()) {
                composer.f(factory)
            } else {
                composer.n()
            }
            Updater.m(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
            Updater.m(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)
            val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
            // compoundKeyHash was read before the node was entered. The hash is passed on when
            // composer.g() is true or when composer.v() no longer matches it.
            if (composer.g() || composer.v() != compoundKeyHash) {
                androidx.appcompat.widget.k_2.d(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            Updater.m(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)
            val textModifier = androidx.compose.foundation.layout.PaddingKt.h(
                androidx.compose.foundation.layout.PaddingKt.h(companion, 12f, 0.0f, 2),
                0.0f,
                6f,
                1
            )
            val title = androidx.compose.ui.res.StringResources_androidKt.v(item.titleRes, composer)
            val textColor = androidx.compose.ui.graphics.Color.c
            val fontSize = TextUnitKt.o(12)
            val letterSpacing = TextUnitKt.o(0)
            TextKt.b(
                title, textModifier, textColor, fontSize, null, null, AppTypography.fontFamily, letterSpacing, null,
                androidx.compose.ui.text.style.TextAlign(3), 0L, 0, false, 1, 0, null, null, composer,
                12586416, 3072, 122160
            )
            // Both calls sit only in the drawing branch, after the text, so the skip branch never
            // reaches them.
            composer.q()
            composer.E()
        }
    }
}
