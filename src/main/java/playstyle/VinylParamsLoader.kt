/*
 * Parses the stored params JSON with Gson on the IO dispatcher and publishes the result, or null,
 * to the caller's state. It then fills the background and plate path states from the theme file
 * map built for the style id.
 */
package playstyle

import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import com.raldanor.musicplayer.config.VinylStyleUIParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dallezo.AppPrefs
import app.dallezo.PlayerThemes

// Loads the stored vinyl style parameters and the theme image files for the given style.
public suspend fun VinylParamsLoader(
    roundStyleId: Int,
    vinylStyleParams: MutableState<VinylStyleUIParams?>,
    playBgFileState: MutableState<String>,
    playVinylSrcState: MutableState<String>
) {
    val roundStyleParmsJson = withContext(Dispatchers.IO) {
        return@withContext try {
            val json = AppPrefs.pageStyleUIParmsJson
            // An empty stored string and any thrown exception both yield null, so the state is
            // cleared rather than kept.
            if (json.length == 0) null else Gson().fromJson(json, VinylStyleUIParams::class.java)
        } catch (it: Throwable) {
            null
        }
    }
    vinylStyleParams.value = roundStyleParmsJson
    val themeMap = PlayerThemes.buildThemeFiles(roundStyleId)
    // A missing "bg" or "plate" entry becomes an empty string rather than null.
    val playBgFile = (themeMap.get("bg")) as String? ?: ""
    playBgFileState.value = playBgFile
    val playVinylFile = (themeMap.get("plate")) as String? ?: ""
    playVinylSrcState.value = playVinylFile
}
