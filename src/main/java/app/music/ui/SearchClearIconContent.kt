/*
 * Draws the search field's trailing clear icon, but only while state.a.b is not empty. Tapping the
 * icon calls onClear through a remembered StyleBuilderAction, with no ripple.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.noIndicationClickable as noRippleClickable
import app.permission.PainterIcon
import kotlin.jvm.internal.Lambda

class SearchClearIconContent(
    private val state: androidx.compose.ui.text.input.TextFieldValue,
    private val onClear: (androidx.compose.ui.text.input.TextFieldValue) -> Unit,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // With changed = 2, the 0xb bits equal 2, so a skipping composer keeps the previous
        // output.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (state.a.b.length > 0) {
            val painter = androidx.compose.ui.res.PainterResources_androidKt.a(com.raldanor.musicplayer.R.drawable.icon_text_clear, composer, 0)
            val iconModifier = androidx.compose.foundation.layout.SizeKt.l(Modifier, 32f)
            composer.K(-1369728292)
            val clear = onClear
            val isChanged = composer.changed(clear)
            var nextSlot = composer.rememberedValue()
            // Reuse the remembered click action unless the clear callback changed
            if (isChanged || nextSlot === Composer.Empty) {
                // Storing the wrapper means later compositions with the same onClear hand the icon
                // the same click object.
                nextSlot = StyleBuilderAction(clear)
                composer.updateRememberedValue(nextSlot)
            }
            val onClick = nextSlot as () -> Unit
            composer.E()
            PainterIcon(
                painter,
                null,
                iconModifier.noRippleClickable(false, onClick),
                null,
                androidx.compose.ui.layout.ContentScale.a_2.e,
                0.0f,
                false,
                composer,
                24632,
                104
            )
        }
    }
}
