/*
 * Converts the state's milliseconds to whole seconds, truncating: 2999 ms gives 2.
 */
package app.hide

import androidx.compose.runtime.MutableState

internal class ElapsedSeconds(private val elapsedMillis: MutableState<Long>) :
    Function0<Long> {
    override fun invoke(): Long = (readDuration(elapsedMillis) / 1000);
}
