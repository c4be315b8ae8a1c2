/*
 * Models requests to show or hide single pages, dialogs, tips and guides as a closed set of UI
 * events under PlayerUiEvent. Each request pairs a show flag with a fixed string name and a
 * dispatch callback that takes a Boolean and a String. Most subclasses keep the base default of
 * NoOpBoolStringAction. A few supply their own callback, either as a replaceable constructor
 * parameter or as a fixed lambda that logs analytics. Because the hierarchy is sealed, a when over
 * UiRequest can cover every subclass without an else branch.
 */
package app.musicplay

import app.player.PlaybackHelper
import app.util.AnalyticsEvents

/**
 * show and dispatch are open so data subclasses can redeclare them as their own constructor
 * properties and pass the same values up. name is a fixed literal per subclass and is not derived
 * from the class name.
 */
sealed class UiRequest(
    open val show: Boolean,
    val name: String,
    open val dispatch: (Boolean, String) -> Unit = NoOpBoolStringAction
) : PlayerUiEvent(){
    /**
     * dispatch is a constructor parameter here, so it takes part in the generated equals, hashCode
     * and copy. Callers may replace AddListEventLogger, and two requests with the same show are
     * equal only if their callbacks are equal too.
     */
    data class ShowAddToPlaylistDialog(
        override val show: Boolean,
        override val dispatch: (Boolean, String) -> Unit = AddListEventLogger
    ) : UiRequest(
        show,
        "showAddToPlaylistDialog",
        dispatch = dispatch
    )

    /**
     * Like most subclasses, this passes only show and name, so dispatch keeps the base default and
     * equality depends on show alone.
     */
    data class ShowAlterWindowPermission(override val show: Boolean) : UiRequest(
        show,
        "showAlterWindowPermission"
    )

    data class ShowClockCustomDialog(override val show: Boolean) : UiRequest(
        show,
        "showClockCustomDialog"
    )

    data class ShowClockInternalDialog(override val show: Boolean) : UiRequest(
        show,
        "showClockInternalDialog"
    )

    data class ShowClockSleepDialog(override val show: Boolean) : UiRequest(
        show,
        "showClockSleepDialog"
    )

    /**
     * show defaults to false, so ShowCoolModeGuide() builds a hide request. The other requests
     * declared with show = false share this default.
     */
    data class ShowCoolModeGuide(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showCoolModeGuide"
    )

    data class ShowCoolModeSettingPage(override val show: Boolean) : UiRequest(
        show,
        "showCoolModeSettingPage"
    )

    data class ShowDravoVoDialogGuide(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showDravoVoDialogGuide"
    )

    data class ShowDravoVoPermissionDialog(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showDravoVoPermissionDialog"
    )

    data class ShowDravoVoUpdateStyleGuideDialog(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showDravoVoUpdateStyleGuideDialog"
    )

    data class ShowCreatePlaylistDialog(override val show: Boolean) : UiRequest(
        show,
        "showCreatePlaylistDialog"
    )

    data class ShowEditLyricsDialog(override val show: Boolean) : UiRequest(
        show,
        "showEditLyricsDialog"
    )

    data class ShowEqualizerPage(override val show: Boolean) : UiRequest(
        show,
        "showEqualizerPage"
    )

    data class ShowFilePercentDownloadDialog(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showFilePercentDownloadDialog"
    )

    data class ShowDorreRixDetailDialog(override val show: Boolean) : UiRequest(
        show,
        "showDorreRixDetailDialog"
    )

    data class ShowGameListPage(override val show: Boolean) : UiRequest(
        show,
        "showGameListPage"
    )

    data class ShowDalleZoDisplayMsgView(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoDisplayMsgView"
    )

    data class ShowDalleZoEmojiChatDialog(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoEmojiChatDialog"
    )

    data class ShowDalleZoEntranceTips(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showDalleZoEntranceTips"
    )

    data class ShowDalleZoExitTips(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoExitTips"
    )

    data class ShowDalleZoInteractTips(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoInteractTips"
    )

    data class ShowDalleZoInviteDialog(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoInviteDialog"
    )

    data class ShowDalleZoSyncPlayDialog(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoSyncPlayDialog"
    )

    data class ShowDalleZoTextChatDialog(override val show: Boolean) : UiRequest(
        show,
        "showDalleZoTextChatDialog"
    )

    data class ShowLockScreenStylePage(override val show: Boolean) : UiRequest(
        show,
        "showLockScreenStylePage"
    )

    data class ShowLtDiscoveryNewFriendsDialog(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showLtDiscoveryNewFriendsDialog"
    )

    /**
     * The name is showLyricCustomDialog, without the s in the class name, so any lookup by name
     * must use this exact literal.
     */
    data class ShowLyricsCustomDialog(override val show: Boolean) : UiRequest(
        show,
        "showLyricCustomDialog"
    )

    data class ShowLyricsDesktopRewardDialog(override val show: Boolean) : UiRequest(
        show,
        "showLyricsDesktopRewardDialog"
    )

    data class ShowLyricsOptionDialog(override val show: Boolean) : UiRequest(
        show,
        "showLyricsOptionDialog"
    )

    data class ShowLyricsSearchPage(override val show: Boolean) : UiRequest(
        show,
        "showLyricsSearchPage"
    )

    /**
     * SongMoreEventLogger(show) is evaluated once, at construction, with this request's show.
     * copy(show = true) on a false request keeps the old callback unless dispatch is passed as
     * well.
     */
    data class ShowMoreDialog(
        override val show: Boolean,
        override val dispatch: (Boolean, String) -> Unit = SongMoreEventLogger(show)
    ) : UiRequest(
        show,
        "showMoreDialog",
        dispatch = dispatch
    )

    /**
     * The name carries an Lt prefix that the class name lacks.
     */
    data class ShowNewMusicPicksTips(override val show: Boolean) : UiRequest(
        show,
        "showLtNewMusicPicksTips"
    )

    data class ShowNewsDetailPage(override val show: Boolean) : UiRequest(
        show,
        "showNewsDetailPage"
    )

    data class ShowPermissionDialog(override val show: Boolean = false) : UiRequest(
        show = show,
        name = "showPermissionDialog"
    )

    data class ShowPersonalizeThemePage(override val show: Boolean) : UiRequest(
        show,
        "showPersonalizeThemePage"
    )

    data class ShowPlayFullScreenPage(override val show: Boolean) : UiRequest(
        show,
        "showPlayFullScreenPage"
    )

    data class ShowPlaybackPage(override val show: Boolean) : UiRequest(
        show,
        "showPlaybackPage"
    )

    /**
     * The name is spelled showPlayListDialog with a capital L, unlike the class. QueueEventLogger
     * is only a default and can be replaced.
     */
    data class ShowPlaylistDialog(
        override val show: Boolean,
        override val dispatch: (Boolean, String) -> Unit = QueueEventLogger
    ) : UiRequest(
        show,
        "showPlayListDialog",
        dispatch = dispatch
    )

    data class ShowRoomPlaylistDetail(override val show: Boolean) : UiRequest(
        show,
        "showRoomPlaylistDetail"
    )

    /**
     * dispatch is fixed in the base call and is not a constructor parameter, so callers cannot
     * replace it and it plays no part in equals or copy. The lambda's show parameter shadows the
     * property, so logging follows the flag passed to dispatch, not the one this request was built
     * with. The String argument is ignored.
     */
    data class ShowRoomSharePage(override val show: Boolean) : UiRequest(
        show,
        "showRoomSharePage",
        dispatch = { show, _ ->
            if (show) {
                // Only a call with true logs. A call with false does nothing.
                AnalyticsEvents.logEvent("listening_room", "act" to "share_room")
            }
        }
    )

    data class ShowSearchDialog(override val show: Boolean) : UiRequest(
        show,
        "showSearchDialog"
    )

    data class ShowSetRingtoneDialog(override val show: Boolean) : UiRequest(
        show,
        "showSetRingtoneDialog"
    )

    /**
     * Follows the same fixed-lambda pattern as ShowRoomSharePage. Here the String argument is
     * forwarded as the page source to both the show event and the close event.
     */
    data class ShowSetSpeedDialog(override val show: Boolean) : UiRequest(
        show,
        "showSetSpeedDialog",
        dispatch = { show, appPageSrc ->
            if (show) {
                AnalyticsEvents.speedWinEvent("speed_win_show", appPageSrc)
            } else {
                // The speed is read from the player singleton when the close is dispatched, not
                // when the request is built. If the speed went from 1.0 to 1.5 while the dialog
                // was open, 1.5 is sent, as its toString text.
                AnalyticsEvents.speedWinEvent(
                    "speed_win_close",
                    appPageSrc,
                    speed = app.player.AudioPlayerManager.getInstance().handler.playbackSpeed.toString()
                )
            }
        }
    )

    /**
     * The name is showShareLTDialog, which does not follow the class name.
     */
    data class ShowShareTextDialog(override val show: Boolean) : UiRequest(
        show,
        "showShareLTDialog"
    )

    data class ShowShareTypeSelectDialog(override val show: Boolean) : UiRequest(
        show,
        "showShareTypeSelectDialog"
    )

    data class ShowSyncAdjustDialog(override val show: Boolean) : UiRequest(
        show,
        "showSyncAdjustDialog"
    )

    /**
     * Adding a subclass to this sealed class makes every exhaustive when over UiRequest fail to
     * compile until it handles the new case.
     */
    data class ShowWinampLyricPage(override val show: Boolean) : UiRequest(
        show,
        "showWinampLyricPage"
    )
}
