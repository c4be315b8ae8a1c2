package app.compose

import androidx.compose.runtime.b2_2
import androidx.compose.runtime.h3_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.r1_2
import app.permission.CheckIconsKt
import app.theme.ThemeKt
import com.raldanor.musicplayer.R
import app.render.d3_2

class SearchFieldContent(
    private val textState: r1_2<String>,
    private val content: ((i_2, Int) -> Unit)?
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, int: Int) {
        if ((int and 0xb) == 2 && composer.j()) {
            composer.B()
        } else {
            // Row holding the clear icon (only while text is present) followed by the optional content
            val baseModifier = androidx.compose.ui.e_2.a_2.b
            val rowPolicy = c0.l0_2.a(c0.b_2.a, c1.c_2.a_2.j, composer, 0)

            val compositeKeyHash: Int = composer.F()
            val localMap: b2_2 = composer.m()
            val modifier = androidx.compose.ui.c_2.d(composer, baseModifier)

            val constructor = b2.g_2.a_2.b_5
            // Composition cannot continue with an applier of another type, so it throws.
            if (composer.k() !is androidx.compose.runtime.d_2) {
                h3_2.g()
                throw NullPointerException()
            } else {
                composer.A()
                // A node is created only while inserting; on recomposition the existing node is
                // reused.
                if (composer.g()) {
                    composer.f(constructor)
                } else {
                    composer.n()
                }
                d3_2.m(
                    composer,
                    rowPolicy,
                    b2.g_2.a_2.f_3
                )
                d3_2.m(
                    composer,
                    localMap,
                    b2.g_2.a_2.e_4
                )
                val setLayoutDirection = b2.g_2.a_2.i

                // The key hash is written on first insert or when it differs from the stored
                // value.
                if (composer.g() || composer.v() != compositeKeyHash) {
                    androidx.appcompat.widget.k_2.d(compositeKeyHash, composer, compositeKeyHash, setLayoutDirection)
                }

                d3_2.m(
                    composer,
                    modifier,
                    b2.g_2.a_2.c_4
                )

                composer.K(375171155)
                val text = textState
                // The clear icon exists only while the text is non-empty.
                if (text.value.length > 0) {
                    val painter = h2.c_2.a(R.drawable.icon_text_clear, composer, 0)
                    val iconModifier = androidx.compose.foundation.layout.f_2.l(baseModifier, 32)

                    composer.K(375183558)
                    // The clear action is rebuilt only when the text state object changes, keeping
                    // its identity across recompositions.
                    val changed = composer.J(text)
                    var remembered = composer.v()
                    if (changed || remembered === i_2.a_2.a) {
                        val clearAction = ClearStringAction(text)
                        composer.p(clearAction)
                        remembered = clearAction
                    }

                    val onClear = remembered as () -> Unit
                    composer.E()
                    // Icon alpha is 0.2 on the dark theme and 0.4 otherwise.
                    CheckIconsKt.PainterIcon(
                        painter,
                        null,
                        noIndicationClickable(iconModifier, false, onClear, 15),
                        null,
                        z1.i_2.a_2.e,
                        if (ThemeKt.isDarkTheme(composer)) 0.2f else 0.4f,
                        false,
                        composer,
                        24632,
                        72
                    )
                }

                // Closes the group opened before the text check, whether or not the icon was
                // drawn.
                composer.E()
                composer.K(375195047)
                val trailing = content
                if (trailing != null) {
                    trailing.invoke(composer, 0)
                }

                composer.E()
                // Ends the node opened above; it must pair with the start or insert call.
                composer.q()
            }
        }
    }
}
