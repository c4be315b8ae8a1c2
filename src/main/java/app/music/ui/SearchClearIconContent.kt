package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.noRippleClickable
import app.permission.PainterIcon
import kotlin.jvm.internal.Lambda

class SearchClearIconContent(
    private val state: r2.i0_2,
    private val onClear: (r2.i0_2) -> Unit,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0xb equal to 2 mean the parameters are unchanged, so the icon is skipped when the
        // composer allows it.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (state.a.b.length > 0) {
            val painter = h2.c_2.a(com.raldanor.musicplayer.R.drawable.icon_text_clear, composer, 0)
            val iconModifier = androidx.compose.foundation.layout.f_2.l(Modifier, 32f)
            composer.K(-1369728292)
            val clear = onClear
            val isChanged = composer.changed(clear)
            var nextSlot = composer.rememberedValue()
            // Reuse the remembered click action unless the clear callback changed
            if (isChanged || nextSlot === Composer.Empty) {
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
                z1.i_2.a_2.e,
                0.0f,
                false,
                composer,
                24632,
                104
            )
        }
    }
}
