/*
 * Fetches lyrics from lrclib off the caller's thread, showing a loading status first and then
 * replacing it with the fetched text.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LyricsLoadCoroutine(
    statusState: MutableState<String>,
    songNameState: MutableState<String>,
    singerNameState: MutableState<String>
) {
    statusState.value = "loading lrclib"
    // If the fetch throws, the exception propagates and the loading status stays in place.
    val fetched = withContext(Dispatchers.IO) { LrclibFetchCoroutine(songNameState, singerNameState) }
    statusState.value = fetched
}
