/*
 * Loads the scene listening room list from the "r_list" value, deserialized with a Gson TypeToken
 * and cached after the first read. A missing value, a null result or any thrown exception,
 * including a failed cast, gives an empty list.
 */
package app.config

import com.google.gson.reflect.TypeToken
import app.config3.BaseError
import com.raldanor.musicplayer.config.SceneRoomBean

class SceneListeningRoomConfig : BaseError("scene_listening_room") {

    val rooms by lazy<List<SceneRoomBean>> {
        runCatching {
            getPrefs().getValue("r_list")?.run {
                deserialize(object : TypeToken<List<SceneRoomBean>>() {}.type) as List<SceneRoomBean>?
            } ?: emptyList()
        }.getOrDefault(emptyList())
    }
}
