package app.ui.widget

import androidx.compose.runtime.i_2

class SliderContent3(
    val mapper: (Float) -> Float,
    val startRange: bs.e_2<Float>,
    val endRange: bs.e_2<Float>,
    val fraction: androidx.compose.runtime.r1_2<Float>,
    val trackWidth: Float,
    val changedBits: Int
) : Function2<i_2, Int, Unit> {
    override fun invoke(composer: i_2, changed: Int) {
        // The composer's changed argument is ignored. changedBits is passed with bit 1 set,
        // together with the captured slider arguments.
        SliderContent(
            mapper,
            startRange,
            endRange,
            fraction,
            trackWidth,
            composer,
            androidx.compose.runtime.k2_2.e(changedBits or 1)
        )
    }
}
