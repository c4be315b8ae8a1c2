package app.equalizer

import a1.v_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.h3_2
import androidx.compose.runtime.r1_2
import androidx.compose.ui.Modifier
import common.noIndicationClickable
import app.render.d3_2
import o0.l4_2
import app.preset.AppAudioPresetInfo
import resources.packInt
import resources.stringResource
import app.theme.AppTypography
import app.theme.HomeThemes
import app.theme.ThemeMode
import theme.currentTextStyle
import theme.getThemeState
import theme.themeData

class SettingItemContent(
    private val items: v_2<*>,
    private val selectedKey: r1_2<String>,
    private val state: EqualizerViewModel
) : (Any?, Any?, Any?, Any?) -> Any {

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        // Argument order is scope, index, composer, flags; any other types throw
        // ClassCastException.
        val scope = p1 as d0.c_2
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val flags = p4 as Number

        // Change flags for the scope and index parameters
        var newFlags = flags.toInt()
        // Bits under mask 6 are filled only when none are set yet; mask 48 is handled the same way
        // for index.
        if ((newFlags and 6) == 0) {
            newFlags = newFlags or if (composer.J(scope)) 4 else 2
        }
        if ((newFlags and 48) == 0) {
            newFlags = newFlags or if (composer.d(index)) 32 else 16
        }

        // When the masked flags equal 146 and composer.j() is true, B runs and the rest of the
        // item is skipped.
        if ((newFlags and 147) == 146 && composer.j()) {
            composer.B()
        } else {
            // index must be within items, and that entry must be an AppAudioPresetInfo.
            val item = items[index] as AppAudioPresetInfo

            composer.K(-305265112)
            // One comparison drives the border colour, background brush and text colour.
            val selected = selectedKey.value == item.key
            val modifier2 = androidx.compose.foundation.layout.f_2.f(
                androidx.compose.foundation.layout.e_2.h(
                    Modifier,
                    6f,
                    0.0f,
                    2
                ),
                32.0f
            )
            val checkModifier = x.m_2.b(
                1.0f,
                modifier2,
                j1.c2_2(
                    if (selected) {
                        // Every K call is matched by an E on each branch. A missing E would leave
                        // them unbalanced.
                        composer.K(821445630)
                        j1.p0_2.f.also { composer.E() }
                    } else {
                        // Border when not selected: accent in the Third theme, outline otherwise.
                        if (getThemeState() == ThemeMode.Third) {
                            composer.K(821448060)
                            currentTextStyle(composer).accent
                        } else {
                            composer.K(821448870)
                            currentTextStyle(composer).outline
                        }.also {
                            composer.E()
                        }
                    }
                ),
                i0.g_2.a(32.0f)
            )

            composer.K(821454028)
            val selectedBrush: j1.k0_2 = if (selected) {
                currentTextStyle(composer).highlightBrush
            } else {
                HomeThemes.gradientBrush
            }
            composer.E()

            // Tapping toggles this preset through SelectItemAction.
            val finalModifier = noIndicationClickable(
                androidx.compose.foundation.a_2.a(checkModifier, selectedBrush, i0.g_2.a(32.0f), 4),
                false,
                SelectItemAction(state, item, selectedKey),
                15
            )

            // Box node holding the preset label
            val measurePolicy = c0.f_2.e(c1.c_2.a_2.a, false)
            val keyHash = composer.F()
            val localMap = composer.m()
            val nodeModifier = androidx.compose.ui.c_2.d(composer, finalModifier)
            val nodeFactory = b2.g_2.a_2.b_5
            // h3_2.g() runs before the node is built whenever composer.k() is not a d_2.
            if (composer.k() !is androidx.compose.runtime.d_2<*>) {
                h3_2.g()
            }
            composer.A()
            // Whichever call runs here, the same measure policy, local map and modifier updates
            // follow.
            if (composer.g()) {
                composer.f(nodeFactory)
            } else {
                composer.n()
            }
            d3_2.m(composer, measurePolicy, b2.g_2.a_2.f_3)
            d3_2.m(composer, localMap, b2.g_2.a_2.e_4)
            val setKeyHash = b2.g_2.a_2.i
            // The key hash is written when g() is true or the stored value differs from it.
            if (composer.g() || composer.v() != keyHash) {
                androidx.appcompat.widget.k_2.d(keyHash, composer, keyHash, setKeyHash)
            }
            d3_2.m(composer, nodeModifier, b2.g_2.a_2.c_4)

            val rowModifierWithAlignment = androidx.compose.foundation.layout.b_2.a.c(
                androidx.compose.foundation.layout.e_2.g(Modifier, 12f, 7f),
                c1.c_2.a_2.e
            )
            composer.K(1679309521)
            val preset = stringResource(item.labelRes, composer)
            composer.E()
            // Shows the raw key when the label lookup returns null.
            val presetName = preset ?: item.key

            val textColor: Long = if (selected) {
                composer.K(1679313282)
                themeData.onHighlight.also { composer.E() }
            } else {
                if (getThemeState() == ThemeMode.Third) {
                    composer.K(1679315867)
                    currentTextStyle(composer).accent
                } else {
                    composer.K(1679316674)
                    currentTextStyle(composer).content
                }.also {
                    composer.E()
                }
            }

            l4_2.b(
                presetName,
                rowModifierWithAlignment,
                textColor,
                packInt(14),
                null,
                null,
                AppTypography.montserratFamily,
                0L,
                null,
                x2.h_2(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                130480
            )

            // These match the earlier A call and K(-305265112), so they run only on the
            // non-skipped branch.
            composer.q()
            composer.E()
        }
        return Unit
    }
}
