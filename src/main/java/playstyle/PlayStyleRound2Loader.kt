/*
 * Fills three state holders for a round style: UI params parsed from a preference JSON on the IO
 * dispatcher, then background and plate entries for the theme index.
 */
package playstyle

import app.dallezo.AppPrefs
import app.dallezo.PlayerThemes
import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import com.raldanor.musicplayer.config.RoundStyleUIParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayStyleRound2Loader(index: Int,round2Params: MutableState<RoundStyleUIParams?>,round2Bg: MutableState<String>,round2Plate: MutableState<String>,
) {
    round2Params.value = withContext(Dispatchers.IO) {
        // Any read or parse failure gives null, as an empty or missing JSON does.
        runCatching {
            val json = AppPrefs.roundStyleParamsJson
            if (json.isNullOrEmpty()) {
                null
            } else {
                Gson().fromJson(json, RoundStyleUIParams::class.java)
            }
        }.getOrNull()
    }

    val themeFiles = PlayerThemes.buildThemeFiles(index)
    // Missing keys become empty strings.
    round2Bg.value = themeFiles["bg"] ?: ""
    round2Plate.value = themeFiles["plate"] ?: ""
}
