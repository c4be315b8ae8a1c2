/*
 * Supplies the lazy-list item content for one audio preset. It reads the preset at the given index
 * and marks it as selected when its key equals selectedKey. It then draws a rounded, bordered,
 * clickable box that holds the preset label. Border colour, background brush and text colour each
 * depend on selection and, for unselected items, on whether the theme is ThemeMode.Third. A tap
 * runs SelectItemAction, and selectedKey is only read in this class.
 */
package app.equalizer

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.compose.noIndicationClickable
import androidx.compose.runtime.Updater
import androidx.compose.material.TextKt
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
    private val items: SnapshotStateList<*>,
    private val selectedKey: MutableState<String>,
    private val state: EqualizerViewModel
) : (Any?, Any?, Any?, Any?) -> Any {

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        val scope = p1 as androidx.compose.foundation.lazy.LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val flags = p4 as Number

        // Change flags for the scope and index parameters
        var newFlags = flags.toInt()
        // Worked example with flags 128: if composer.J returns false this adds 2, and if
        // composer.d returns false the next step adds 16, giving 146.
        if ((newFlags and 6) == 0) {
            newFlags = newFlags or if (composer.J(scope)) 4 else 2
        }
        if ((newFlags and 48) == 0) {
            newFlags = newFlags or if (composer.d(index)) 32 else 16
        }

        // The mask 147 keeps bits 1, 2, 16 and 128. Only the value 146 (bits 2, 16 and 128 set,
        // bit 1 clear) can take this branch, so a true result from composer.J (bit 4 instead of 2)
        // always renders the item.
        if ((newFlags and 147) == 146 && composer.j()) {
            composer.B()
        } else {
            // Requires index to be in range and the entry to be an AppAudioPresetInfo, otherwise
            // the cast or the lookup throws.
            val item = items[index] as AppAudioPresetInfo

            composer.K(-305265112)
            val selected = selectedKey.value == item.key
            // This base modifier is shared by the border and the background. The 32 passed here
            // matches the corner radius used for both shapes.
            val modifier2 = androidx.compose.foundation.layout.SizeKt.f(
                androidx.compose.foundation.layout.PaddingKt.h(
                    Modifier,
                    6f,
                    0.0f,
                    2
                ),
                32.0f
            )
            // The 1-unit border colour is Color.f when selected, accent under ThemeMode.Third and
            // outline otherwise. Each branch pairs its own composer.K key with a composer.E, so
            // the calls stay matched whichever branch runs.
            val checkModifier = androidx.compose.foundation.BorderKt.b(
                1.0f,
                modifier2,
                androidx.compose.ui.graphics.SolidColor(
                    if (selected) {
                        composer.K(821445630)
                        androidx.compose.ui.graphics.Color.f.also { composer.E() }
                    } else {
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
                androidx.compose.foundation.shape.RoundedCornerShapeKt.a(32.0f)
            )

            composer.K(821454028)
            // Unlike the colour choices, both brush branches share the single key 821454028 opened
            // just above.
            val selectedBrush: androidx.compose.ui.graphics.Brush = if (selected) {
                currentTextStyle(composer).highlightBrush
            } else {
                HomeThemes.gradientBrush
            }
            composer.E()

            // The clickable wraps the background and border, so the whole rounded box is the tap
            // target.
            val finalModifier = noIndicationClickable(
                androidx.compose.foundation.BackgroundKt.a(checkModifier, selectedBrush, androidx.compose.foundation.shape.RoundedCornerShapeKt.a(32.0f), 4),
                false,
                SelectItemAction(state, item, selectedKey),
                15
            )

            // Box node holding the preset label
            val measurePolicy = androidx.compose.foundation.layout.BoxKt.e(androidx.compose.ui.Alignment.Companion.a, false)
            // Values read here feed the node updates below, including the key-hash comparison.
            val keyHash = composer.F()
            val localMap = composer.m()
            val nodeModifier = androidx.compose.ui.ComposedModifierKt.d(composer, finalModifier)
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
            // SnapshotStateKt.g() runs before the node is built whenever composer.k() is not a d_2.
            if (composer.k() !is androidx.compose.runtime.Applier<*>) {
                SnapshotStateKt.g()
            }
            // Every step from composer.A through composer.q at the end of the item must keep its
            // order, because the label text is emitted between them.
            composer.A()
            if (composer.g()) {
                composer.f(nodeFactory)
            } else {
                composer.n()
            }
            Updater.m(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
            Updater.m(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
            // The key-hash setter runs only when composer.g is true or the stored value no longer
            // equals keyHash.
            if (composer.g() || composer.v() != keyHash) {
                androidx.appcompat.widget.k_2.d(keyHash, composer, keyHash, setKeyHash)
            }
            Updater.m(composer, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)

            val rowModifierWithAlignment = androidx.compose.foundation.layout.BoxScopeInstance.a.c(
                androidx.compose.foundation.layout.PaddingKt.g(Modifier, 12f, 7f),
                androidx.compose.ui.Alignment.Companion.e
            )
            composer.K(1679309521)
            val preset = stringResource(item.labelRes, composer)
            composer.E()
            // Falls back to the raw key when the label resource yields null.
            val presetName = preset ?: item.key

            // The text colour follows the same rule as the border: onHighlight when selected,
            // accent under ThemeMode.Third, and content otherwise.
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

            TextKt.b(
                presetName,
                rowModifierWithAlignment,
                textColor,
                packInt(14),
                null,
                null,
                app.theme.AppTypography.montserratFamily,
                0L,
                null,
                androidx.compose.ui.text.style.TextAlign(3),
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

            // composer.E closes the group opened with key -305265112, so every K in this branch is
            // balanced.
            composer.q()
            composer.E()
        }
        return Unit
    }
}
