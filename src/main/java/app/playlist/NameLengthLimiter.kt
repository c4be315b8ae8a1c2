/*
 * Caps a typed name at 50 characters before storing it. A 60-character input keeps its first 50,
 * and shorter input is stored unchanged.
 */
package app.playlist

import androidx.compose.runtime.MutableState

private class NameLengthLimiter(val nameState: MutableState<String>) : Function1<String, Unit> {

    override fun invoke(input: String) {
        val name = if (input.length > 50) input.substring(0, 50) else input
        nameState.value = name
    }
}
