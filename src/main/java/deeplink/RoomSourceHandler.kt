/*
 * Handler whose launch passes its room id to PlayerUiState.setUserName, then returns true.
 */
package deeplink

import android.app.Activity
import app.intent2.PlayerUiState

class RoomSourceHandler(
    sourceType: String,
    val roomId: String
) : BaseSourceHandler(sourceType) {

    override fun launch(activity: Activity): Boolean {
        PlayerUiState.setUserName(roomId)
        return true
    }
}
