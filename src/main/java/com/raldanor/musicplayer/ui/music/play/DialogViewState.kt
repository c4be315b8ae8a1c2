/*
 * Holds the open or closed state of each dialog, page and guide on the play screen as one
 * immutable value, with every flag closed by default. Because it is a data class, any change
 * produces a copy with new flags. showFullPlayPage combines this state with a global flag from
 * PlayerUiState to decide whether the full play page may show.
 */
package com.raldanor.musicplayer.ui.music.play

import androidx.annotation.Keep
import playstyle.PlayStyleState
import app.intent2.PlayerUiState

@Keep
data class DialogViewState(
    val showTimingDialog: Boolean = false,
    val showPlayListDialog: Boolean = false,
    val showAddToPlaylistDialog: Boolean = false,
    val showCreatePlaylistDialog: Boolean = false,
    val showLyricsGuide: Boolean = false,
    val showLyricsGuideSecond: Boolean = false,
    val showPermissionDialog: Boolean = false,
    val showSearchDialog: Boolean = false,
    val showLyricsSearchPage: Boolean = false,
    val showLyricsOptionDialog: Boolean = false,
    val showEqualizerPage: Boolean = false,
    val showClockInternalDialog: Boolean = false,
    val showClockSleepDialog: Boolean = false,
    val showClockCustomDialog: Boolean = false,
    val showMoreDialog: Boolean = false,
    val showSetRingtoneDialog: Boolean = false,
    val showSharePage: Triple<Boolean, Int, String> = Triple(false, 0, ""),
    val showPlayStylePage: PlayStyleState = PlayStyleState(false),
    val showPlayFullScreenPage: Boolean = false,
    val showSyncAdjustDialog: Boolean = false,
    val showLyricCustomDialog: Boolean = false,
    val showSetSpeedDialog: Boolean = false,
    val showShareTypeSelectDialog: Boolean = false,
    val showRoomSharePage: Boolean = false,

    val pageFrom: String = "play_details",

    val showAlterWindowPermission: Boolean = false,


    val showLyricsDesktopRewardDialog: Boolean = false,

    val showEditLyricsDialog: Boolean = false,
    val showDorreRixDetailDialog: Boolean = false,
    val showDravoVoPermissionDialog: Boolean = false,
    val showSelectFixInfoDialog: Boolean = false,
    val showCoolModeGuide: Boolean = false,
    val showCoolModeSettingPage: Boolean = false,
    val showDravoVoDialogGuide: Boolean = false,
    val showRoomPlaylistDetail: Boolean = false,
    val showFilePercentDownloadDialog: Boolean = false,
    val showDravoVoUpdateStyleGuideDialog: Boolean = false,

    val showDalleZoEntranceTips: Boolean = false,
    val showDalleZoInviteDialog: Boolean = false,
    val showDalleZoInteractTips: Boolean = false,
    val showDalleZoSyncPlayDialog: Boolean = false,
    val showDalleZoDisplayMsgView: Boolean = false,
    val showDalleZoTextChatDialog: Boolean = false,
    val showDalleZoEmojiChatDialog: Boolean = false,
    val showDalleZoExitTips: Boolean = false,
    val showShareLTDialog: Boolean = false,
    val showLockScreenStylePage: Boolean = false,
    val showLtNewMusicPicksTips: Boolean = false,
    val showLtDiscoveryNewFriendsDialog: Boolean = false,
    val showPersonalizeThemePage: Boolean = false,
    val showGameListPage: Boolean = false,
    val showAlbumPage: Pair<Boolean, String> = Pair(false, ""),
    val showArtistPage: Pair<Boolean, String> = Pair(false, ""),
    val showPlaybackPage: Boolean = false,
    val showWinampLyricPage: Boolean = false,
    val showNewsDetailPage: Boolean = false,
    val showStyleUpdateGuide: Boolean = false,
    val showBackgroundPlayDialog: Boolean = false,
) {
    // Returns true only when no flag is raised. For example, DialogViewState(showMoreDialog =
    // true) gives false, while a default instance gives true as long as privacyAgreed is false.
    fun showFullPlayPage(): Boolean {
        // The reflective scan below skips these non-Boolean fields, so they are checked here by
        // hand.
        if (showPlayStylePage.showPlayStyle
            || showSharePage.first
            || PlayerUiState.privacyAgreed.value
        ) {
            // If any of these three conditions holds, the method returns false without running the
            // scan.
            return false
        }
        // The full play page shows only while every boolean flag of this state is off
        return this::class.java.declaredFields.all { field ->
            field.isAccessible = true

            // A non-null Kotlin Boolean property compiles to a primitive boolean field, so any new
            // Boolean flag added to the constructor joins this check automatically.
            if (field.type == Boolean::class.javaPrimitiveType) {
                // A single true flag makes all() stop and return false.
                !field.getBoolean(this)
            } else {
                // Pair, Triple, PlayStyleState and String fields count as closed here, so a
                // wrapped flag only blocks the page if it is checked at the top.
                true
            }
        }

    }
}
