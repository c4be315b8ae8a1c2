package app.config

import com.google.gson.reflect.TypeToken
import app.config3.BaseError
import com.raldanor.musicplayer.config.SceneRoomBean as RoomConfig

class SceneListeningRoomConfig : BaseError("scene_listening_room") {

    val rooms by lazy<List<RoomConfig>> {
        // A missing key, bad JSON or failed cast all yield an empty list. This is computed once.
        runCatching {
            getPrefs().getValue("r_list")?.run {
                deserialize(object : TypeToken<List<RoomConfig>>() {}.type) as List<RoomConfig>?
            } ?: emptyList()
        }.getOrDefault(emptyList())
    }
}
