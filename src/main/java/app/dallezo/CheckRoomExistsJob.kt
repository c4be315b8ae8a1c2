/*
 * Asks the room API whether the stored room still exists: a null or empty room id yields false,
 * otherwise the response's success flag is returned.
 */
package app.dallezo

import app.network2.ApiClients
import musicplayer.api.LtRoomApi
import kotlin.coroutines.cancellation.CancellationException

object CheckRoomExistsJob {

    suspend operator fun invoke(): Boolean {
        try {
            val roomId = DalleZoManager.roomId ?: return false
            if (roomId.isNotEmpty()) {
                val newResponse = ApiClients.createService(LtRoomApi::class.java)
                    .checkRoom(DalleZoManager.getUserId(), roomId)

                val exists = newResponse.isSuccess()
                DalleZoManager.logInfo("check room  exists${exists}")
                return exists
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still cancels, while any other
            // failure returns true.
            if (e is CancellationException) throw e
            // on failure the room is assumed to exist
            DalleZoManager.logInfo("check room  failure")
            return true
        }
        return false
    }
}
