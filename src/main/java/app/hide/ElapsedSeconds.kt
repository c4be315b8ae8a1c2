package app.hide

import androidx.compose.runtime.r1_2

internal class ElapsedSeconds(private val elapsedMillis: r1_2<Long>) :
    Function0<Long> {
    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    override fun invoke(): Long = (readDuration(elapsedMillis) / 1000);
}
