package app.ui.widget

class SliderTapJob(
    private val dragState: z.t_2,
    private val tapCallback: androidx.compose.runtime.x3_2<(Float) -> Unit>,
) {
    /**
     * Drags by zero under UserInput priority, then calls whichever callback tapCallback holds at
     * that moment.
     */
    suspend fun run() {
        // Runs a zero-length drag with user-input priority, then reports 0
        val sliderTapPress: suspend z.r_2.() -> Unit = { a(0.0f) }
        dragState.a(x.h1_2.UserInput, sliderTapPress)
        tapCallback.value.invoke(0.0f)
    }
}
