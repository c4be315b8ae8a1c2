/*
 * Builds a JSON create-room request from the title, an optional cover and the song list, sends it
 * through RoomApi.createRoom with the device id, and returns the response, or null if the call
 * throws.
 */
package app.room

import app.config5.AppInfo
import app.music.ui.UIAudioInfo
import app.network2.ApiClients
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import musicplayer.api.RoomApi

internal suspend fun createRoomSubmit(
    viewModel: CreateRoomViewModel,
    coverPath: Ref.ObjectRef<String>,
    coverMd5Map: Map<String, String>,
    songList: List<UIAudioInfo>
) = run {
    // Building the request body is not covered by runCatching; only the network call is.
    val param = JsonObject().apply {
        addProperty("name", viewModel.titleState.value)
        if (coverPath.element.isNotEmpty()) {
            // The cover value is looked up by the cover's path in coverMd5Map; a missing key gives
            // a null value.
            addProperty("cover", coverMd5Map[coverPath.element])
        }
        add("list", JsonArray().apply {
            songList.forEach { songInfo ->
                add(
                    JsonObject().apply {
                        addProperty("song_name", songInfo.getName())
                        addProperty(
                            "song_cover",
                            coverMd5Map[viewModel.getTempFilePath(songInfo.audioInfo.path!!)]
                        )
                        addProperty("md5", coverMd5Map[songInfo.audioInfo.path])
                        addProperty("singer", songInfo.getArtist())
                        addProperty("duration", songInfo.audioInfo.durationTime / 1000)
                    }
                )
            }
        })
    }.toString()
    // Any exception from creating the service or making the call is swallowed, and the function
    // returns null.
    runCatching {
        ApiClients.createService(RoomApi::class.java).createRoom(AppInfo.deviceId, param)
    }.getOrNull()
}
