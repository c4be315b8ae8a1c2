/*
 * Sets up a random-match session: marks room status 3, builds a partner profile from nickname and
 * photo indexes drawn from DalleZoManager's range, stores a non-listening history holding both
 * profiles as the session, then emits the partner profile and connection state 2.
 */
package app.dallezo

import app.compose.sampleUntilChanged
import app.listen.DalleZoHistory
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import profile.ProfileManager

object RandomMatchDataJob {

    suspend operator fun invoke() {
        AnalyticsEvents.logEvent2("listen_together_page", "act" to "imp", "type" to "random")

        DalleZoManager.roomStatus = 3
        val selfUserProfile = ProfileManager.getProfileInfo(false)
        val profileIndexRange = DalleZoManager.intRangeLazy.value

        val otherNickNameIndex =
            (profileIndexRange.sampleUntilChanged(selfUserProfile.nicknameIndex))
        val otherProfileIndex =
            (profileIndexRange.sampleUntilChanged(selfUserProfile.profilePhotoIndex))

        val profileUserMsg = ProfileInfoMsg(
            nicknameIndex = otherNickNameIndex,
            profilePhotoIndex = otherProfileIndex
        )


        val obj = DalleZoHistory().apply {
            setListening(false)
            val msg = data
            msg.otherProfile = profileUserMsg
            msg.selfProfileInfoMsg = ProfileManager.getProfileInfo(false)
        }
        // The session is stored before the emissions, so collectors of those flows can already
        // read it.
        DalleZoManager.session = obj
        DalleZoManager.selectedMusicFlow.emit(profileUserMsg)
        DalleZoManager.connectionState.emit(2)
    }

}
