/*
 * Composable content lambda for a search field's trailing area: it builds a row from Arrangement
 * and Alignment values, shows a clear icon whose click handler is a ClearStringAction bound to the
 * text state, and then calls the optional content lambda. The remembered click handler is rebuilt
 * only when composer.J reports the text state as changed.
 */
package app.compose

import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.permission.CheckIconsKt
import app.theme.ThemeKt
import com.raldanor.musicplayer.R
import androidx.compose.runtime.Updater

class SearchFieldContent(
    private val textState: MutableState<String>,
    private val content: ((Composer, Int) -> Unit)?
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) {
        // When int masked with 0xb equals 2 and composer.j() returns true, only composer.B() runs
        // and nothing below executes; e.g. int 6 gives 2 and takes this branch, while int 3 gives
        // 3 and does not.
        if ((int and 0xb) == 2 && composer.j()) {
            composer.B()
        } else {
            // Row holding the clear icon (only while text is present) followed by the optional content
            val baseModifier = androidx.compose.ui.Modifier.Companion.b
            val rowPolicy = androidx.compose.foundation.layout.RowKt.a(androidx.compose.foundation.layout.Arrangement.a, androidx.compose.ui.Alignment.Companion.j, composer, 0)

            val compositeKeyHash: Int = composer.F()
            val localMap: PersistentCompositionLocalMap = composer.m()
            val modifier = androidx.compose.ui.ComposedModifierKt.d(composer, baseModifier)

            val constructor = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
            // If composer.k() is not an Applier, ComposablesKt.g() is called and a
            // NullPointerException is thrown, so no row is built.
            if (composer.k() !is androidx.compose.runtime.Applier) {
                ComposablesKt.g()
                throw NullPointerException()
            } else {
                composer.A()
                if (composer.g()) {
                    composer.f(constructor)
                } else {
                    composer.n()
                }
                Updater.m(
                    composer,
                    rowPolicy,
                    androidx.compose.ui.node.ComposeUiNode.Companion.f_3
                )
                Updater.m(
                    composer,
                    localMap,
                    androidx.compose.ui.node.ComposeUiNode.Companion.e_4
                )
                val setLayoutDirection = androidx.compose.ui.node.ComposeUiNode.Companion.i

                // The key hash goes to the appcompat helper when composer.g() is true or
                // composer.v() differs from the hash read before the node was set up.
                if (composer.g() || composer.v() != compositeKeyHash) {
                    androidx.appcompat.widget.k_2.d(compositeKeyHash, composer, compositeKeyHash, setLayoutDirection)
                }

                Updater.m(
                    composer,
                    modifier,
                    androidx.compose.ui.node.ComposeUiNode.Companion.c_4
                )

                composer.K(375171155)
                val text = textState
                if (text.value.length > 0) {
                    val painter = androidx.compose.ui.res.PainterResources_androidKt.a(R.drawable.icon_text_clear, composer, 0)
                    val iconModifier = androidx.compose.foundation.layout.SizeKt.l(baseModifier, 32)

                    composer.K(375183558)
                    // A new ClearStringAction is built and stored with composer.p only when
                    // composer.J(text) returns true or composer.v() equals Composer.Companion.a;
                    // otherwise the stored object is reused as the click handler.
                    val changed = composer.J(text)
                    var remembered = composer.v()
                    if (changed || remembered === Composer.Companion.a) {
                        val clearAction = ClearStringAction(text)
                        composer.p(clearAction)
                        remembered = clearAction
                    }

                    val onClear = remembered as () -> Unit
                    composer.E()
                    // The sixth argument is 0.2f under a dark theme and 0.4f otherwise; clicks
                    // reach onClear through noIndicationClickable.
                    CheckIconsKt.PainterIcon(
                        painter,
                        null,
                        noIndicationClickable(iconModifier, false, onClear, 15),
                        null,
                        androidx.compose.ui.layout.ContentScale.Companion.e,
                        if (ThemeKt.isDarkTheme(composer)) 0.2f else 0.4f,
                        false,
                        composer,
                        24632,
                        72
                    )
                }

                composer.E()
                composer.K(375195047)
                val trailing = content
                // Called with a fixed 0 as its int, whatever int this lambda itself received.
                if (trailing != null) {
                    trailing.invoke(composer, 0)
                }

                composer.E()
                composer.q()
            }
        }
    }
}
