/*
 * Renders one lazy-list row for the string at the given index, with a search icon, the text and a
 * trailing spacer. First it builds change flags from the item scope and the index, and with some
 * flag values it runs only B() instead. Otherwise it stores a click action built from the row's
 * text and onTextChange, and reuses that action until the text or the callback changes. When
 * StringsKt.T matches keyword against the text, keyword is appended in a FontWeight.i span before
 * the remainder.
 */
package app.home

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.TextUnitKt
import com.raldanor.musicplayer.R
import app.compose.WidthSpacer
import app.compose.rippleClickable
import app.theme.currentTextStyle as appColors
import theme.isDarkTheme
import widget.IconImage

class SearchFieldContent(items: SnapshotStateList<*>, val onTextChange: (String) -> Unit, val keyword: String) :
    (androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Holds the same list object passed to the constructor, not a copy, so each invoke reads the
     * list's current contents by index.
     */
    val items: List<*> = items

    override fun invoke(item: androidx.compose.foundation.lazy.LazyItemScope, index: Int, composer: Composer, integer: Int) {
        // Change flags for the item scope and the index
        var dirty: Int
        // Any of bits 6 already set in integer are kept as given. If none is set, J(item) adds 4
        // or 2; for integer 0 with J true, dirty becomes 4.
        if ((integer and 6) == 0) {
            dirty = (if (composer.J(item)) 4 else 2) or integer
        } else {
            dirty = integer
        }
        // The index is handled the same way with bits 0x30: d(index) false adds 16, and true adds
        // 32.
        if ((integer and 0x30) == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // 146 needs bits 2, 16 and 128 set and bit 1 clear, and bit 128 can only come from
        // integer. For example, integer 128 with J and d both false gives 146, and then only B()
        // runs if j() holds.
        if ((dirty and 0x93) == 146 && composer.j()) {
            composer.B()
        } else {
            // The element is cast to String, so any other element type throws ClassCastException
            // here.
            val item1 = items[index] as String
            val itemDirty = dirty and 0xe
            composer.K(-684125400)
            val modifier = androidx.compose.ui.Modifier.Companion.b
            composer.K(393574668)
            val callback = onTextChange
            val callbackChanged = composer.J(callback)
            // itemDirty is at most 14, so itemDirty and 0x70 is 0. The first comparison is then 48
            // > 32 and the last clause is false, so z comes down to J(item1) or callbackChanged.
            val z = ((itemDirty and 0x70 xor 0x30) > 32 && composer.J(item1) || (itemDirty and 0x30) == 32) or callbackChanged
            var value = composer.v()
            // The stored action is reused unless z is true or the slot holds Composer.Companion.a.
            if (z || value == Composer.Companion.a) {
                // A new action is built from this row's item1 and callback and passed to p;
                // otherwise the slot value is cast and reused.
                value = SearchItemClickAction(item1, callback)
                composer.p(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.E()
            // The click modifier starts from Modifier.Companion.b, and so does the icon modifier.
            val clickable = rippleClickable(modifier, 0.0f, false, onClick, 31)

            // Row node holding the icon, the text and the trailing spacer
            val verticalAlignment = androidx.compose.ui.Alignment.Companion.k
            val measurePolicy = androidx.compose.foundation.layout.RowKt.a(androidx.compose.foundation.layout.Arrangement.a, verticalAlignment, composer, 48)
            val compoundKey = composer.F()
            val localMap = composer.m()
            val materialized = androidx.compose.ui.ComposedModifierKt.d(composer, clickable)
            val factory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
            // When k() is not an Applier, ComposablesKt.g() is called before the row node is
            // emitted.
            if (composer.k() !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.ComposablesKt.g()
            }
            composer.A()
            // g() decides whether f(factory) or n() is called for the row node.
            if (composer.g()) {
                composer.f(factory)
            } else {
                composer.n()
            }
            androidx.compose.runtime.Updater.m(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
            androidx.compose.runtime.Updater.m(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
            // k_2.d is called with the key hash only when g() is true or v() differs from the
            // compound key read from F().
            if (composer.g() || composer.v() != compoundKey) {
                androidx.appcompat.widget.k_2.d(compoundKey, composer, compoundKey, setKeyHash)
            }
            androidx.compose.runtime.Updater.m(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)

            val painter = androidx.compose.ui.res.PainterResources_androidKt.a(R.drawable.icon_search, composer, 0)
            // The same value of 16 is used for the icon padding and the trailing WidthSpacer, so
            // changing it changes both.
            val spacing = 16f
            IconImage(
                painter, null,
                androidx.compose.foundation.layout.SizeKt.l(
                    androidx.compose.foundation.layout.PaddingKt.j(modifier, spacing, 0.0f, 8f, 0.0f, 10), 20f
                ), null, null, composer, 440, 24
            )

            val builder = androidx.compose.ui.text.AnnotatedString.b_3()
            val highlight = keyword
            // When T(item1, keyword, false) holds, keyword is appended in the bold span and the
            // rest comes from k0(item1, keyword). Otherwise item1 is appended whole, with no span.
            if (kotlin.text.StringsKt.T(item1, highlight, false)) {
                val styleIndex = builder.g(
                    androidx.compose.ui.text.SpanStyle(
                        0L, 0L, androidx.compose.ui.text.font.FontWeight.i, null, null, null, null, 0L, null, null, null, 0L, null,
                        null, 65531
                    )
                )
                // The finally block makes sure builder.e receives the index that g returned, even
                // if appending throws.
                try {
                    builder.b(highlight)
                } finally {
                    builder.e(styleIndex)
                }
                builder.b(kotlin.text.StringsKt.k0(item1, highlight))
            } else {
                builder.b(item1)
            }
            val text = builder.h()

            val textColor: Long
            // Each branch calls K with its own key and reads its color from appColors, and the
            // single E call after them follows either branch.
            if (isDarkTheme(composer)) {
                composer.K(139546163)
                textColor = appColors(composer).darkTextColor
            } else {
                composer.K(139547189)
                textColor = appColors(composer).lightTextColor
            }
            composer.E()
            val fontSize = TextUnitKt.o(14)
            val weight = 1.0f
            if ((if (1.0f > 0.0) 1 else 0) == 0) {
                val message = androidx.appcompat.widget.w_2.e("invalid weight ", 1.0f, "; must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            // A weight of 1 with fill set to true lets the text take the row width left after the
            // icon and the trailing spacer.
            val textModifier = androidx.compose.foundation.layout.PaddingKt.h(
                LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true), 0.0f, 6f, 1
            )
            androidx.compose.material.TextKt.c(
                text, textModifier, textColor, fontSize, null, null, null, 0L, null, null, 0L, 2, false, 2, 0,
                null, null, null, composer, 3072, 3120, 251888
            )
            // Comes after the text, so the row ends with a gap of the same size as the icon
            // padding.
            WidthSpacer(spacing, composer, 6)
            // q() comes after the last child of the row, and E() comes after that.
            composer.q()
            composer.E()
        }
    }
}
