package app.ui.widget

import androidx.compose.runtime.i_2

class ColorPreviewContent(
    val state: c0.h_2
) : Function2<i_2, Int, Unit> {
    override fun invoke(composer: i_2, changed: Int) {
        // This is (changed and 11) xor 2. Drawing is skipped only when those bits equal 2 and the
        // composer allows skipping.
        if ((changed and 11 xor 2) != 0 || !composer.j()) {
            // The two colors are paired with 28 and 10.
            val colors = listOf(
                j1.p0_2(-34819299868672L) to 28,
                j1.p0_2(-2250562863104L) to 10
            )
            strokeCanvas(state, colors, composer, 0)
            return Unit
        } else {
            composer.B()
            return Unit
        }
    }
}
