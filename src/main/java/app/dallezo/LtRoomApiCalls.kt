package app.dallezo

import com.raldanor.musicplayer.api.BaseResponse
import com.raldanor.musicplayer.api.LoadRoomPlaylistResponse
import com.raldanor.musicplayer.api.LtCreateRoomResponse
import com.raldanor.musicplayer.api.LtJoinRoomResponse
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import musicplayer.api.LtRoomApi

// LtRoomApi is a Java interface whose methods take the Continuation of a Kotlin suspend call, as
// Retrofit serves them; Kotlin sees no suspend functions there, so these hand the caller's
// continuation on under the names the Listen Together code calls.

@Suppress("UNCHECKED_CAST")
suspend fun LtRoomApi.checkRoom(naid: String, roomId: String): BaseResponse<String> =
    suspendCoroutineUninterceptedOrReturn { checkRoom(naid, roomId, it) }

@Suppress("UNCHECKED_CAST")
suspend fun LtRoomApi.listRoomPlaylist(naid: String, roomId: String): BaseResponse<LoadRoomPlaylistResponse> =
    suspendCoroutineUninterceptedOrReturn { listRoomPlaylist(naid, roomId, it) }

@Suppress("UNCHECKED_CAST")
suspend fun LtRoomApi.leaveRoom(naid: String, roomId: String): BaseResponse<String> =
    suspendCoroutineUninterceptedOrReturn { leaveRoom(naid, roomId, it) }

@Suppress("UNCHECKED_CAST")
suspend fun LtRoomApi.createLtRoom(naid: String): BaseResponse<LtCreateRoomResponse> =
    suspendCoroutineUninterceptedOrReturn { createLtRoom(naid, it) }

@Suppress("UNCHECKED_CAST")
suspend fun LtRoomApi.joinRoom(naid: String, roomId: String): BaseResponse<LtJoinRoomResponse> =
    suspendCoroutineUninterceptedOrReturn { joinRoom(naid, roomId, it) }

@Suppress("UNCHECKED_CAST")
suspend fun LtRoomApi.updateLtRoom(naid: String, roomId: String, songInfo: String): BaseResponse<String> =
    suspendCoroutineUninterceptedOrReturn { updateLtRoom(naid, roomId, songInfo, it) }
