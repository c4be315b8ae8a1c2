/*
 * Builds the search field's decoration. It remembers one interaction source and derives colors
 * from the theme's accentColor. It then hands the text, innerTextField, those values and a
 * SearchClearIconContent slot to TextFieldDefaults.a.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import app.theme.currentTextStyle as appColors
import kotlin.jvm.internal.Lambda

class SearchTextFieldContent(
    private val state: androidx.compose.ui.text.input.TextFieldValue,
    private val onClear: (androidx.compose.ui.text.input.TextFieldValue) -> Unit,
) : Lambda<Unit>(3), ((Composer, Int) -> Unit, Composer, Int) -> Unit {
    override fun invoke(innerTextField: (Composer, Int) -> Unit, composer: Composer, changed: Int) {
        var intValue = changed
        // Mark the inner text field as changed or unchanged when the caller did not decide it
        if ((intValue and 0xe) == 0) {
            // Example: with changed = 0, bits 0xe are clear, so innerTextField is compared by
            // instance. A new lambda sets 4 and the same one sets 2.
            intValue = intValue or if (composer.changedInstance(innerTextField)) 4 else 2
        }
        // 0x5b masks 1+2+8+16+64, and 18 is 2+16. Skipping needs an unchanged innerTextField (2)
        // and bit 16 set, with bits 1, 8 and 64 clear.
        if ((intValue and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val defaults = androidx.compose.material.TextFieldDefaults.a
            val text = state.a.b
            val visualTransformation = androidx.compose.ui.text.input.VisualTransformation.a_2.a
            composer.K(-1427112357)
            var interactionSlot = composer.rememberedValue()
            // The interaction source is created only on the first composition and then reused, so
            // its state survives recomposition.
            if (interactionSlot === Composer.Empty) {
                interactionSlot = androidx.compose.foundation.interaction.MutableInteractionSourceImpl()
                composer.updateRememberedValue(interactionSlot)
            }
            val interactionSource = interactionSlot as androidx.compose.foundation.interaction.MutableInteractionSource
            composer.E()
            val contentPadding = androidx.compose.foundation.layout.PaddingKt.b(12f, 0.0f, 0.0f, 0.0f, 14)
            val color = androidx.compose.ui.graphics.Color.f
            val colors = androidx.compose.material.TextFieldDefaults.b(color, appColors(composer).accentColor, color, color, composer, 2097043)
            // This flag shifts the innerTextField bits left by 3 into 0x70 and adds the fixed bits
            // 0x36d80. For example, intValue 4 contributes 32.
            defaults.a(
                text,
                innerTextField,
                true,
                true,
                visualTransformation,
                interactionSource,
                false,
                null,
                null,
                null,
                androidx.compose.runtime.internal.ComposableLambdaKt.b(1966656841, true, SearchClearIconContent(state, onClear), composer),
                null,
                colors,
                contentPadding,
                composer,
                ((intValue shl 3) and 0x70) or 0x36d80,
                27654,
                3008
            )
        }
    }
}
