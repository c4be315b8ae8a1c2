/*
 * Reads saved round-style UI params as JSON from preferences on the IO dispatcher. Back in the
 * caller's context, it writes those params and the theme's bg1, bg2 and plate paths into the given
 * states.
 */
package playstyle

import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import com.raldanor.musicplayer.config.RoundStyleUIParams
import app.dallezo.AppPrefs
import app.dallezo.PlayerThemes

/**
 * Reads the saved round-style params off the main thread, then publishes the theme's image files.
 */
class RoundStyleParamsLoader(
    private val styleId: Int,
    private val stateHolder: MutableState<RoundStyleUIParams?>,
    private val bg1State: MutableState<String>,
    private val bg2State: MutableState<String>,
    private val plateState: MutableState<String>
) {
    suspend fun load() {
        val params = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            try {
                val json = AppPrefs.pageStyleUIParmsJson
                // An empty string or any parse failure leaves the params null.
                if (json.isEmpty()) null else Gson().fromJson(json, RoundStyleUIParams::class.java)
            } catch (e: Throwable) {
                null
            }
        }
        stateHolder.value = params
        // The image paths are set even when the params are null, and missing keys become empty
        // strings.
        val map = PlayerThemes.buildThemeFiles(styleId)
        bg1State.value = map["bg1"].orEmpty()
        bg2State.value = map["bg2"].orEmpty()
        plateState.value = map["plate"].orEmpty()
    }
}
