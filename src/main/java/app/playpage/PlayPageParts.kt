package app.playpage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.musicplay.shiftLyricsOffset
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import app.dallezo.sendChat
import app.musicplay.UiRequest
import app.musicplay.currentMusic
import app.musicplay.hasLyrics
import app.musicplay.updateStyleGuideStep
import app.dallezo.AppPrefs
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewModelScope
import app.music.MusicController
import app.music.ui.MoreItem
import app.musicplay.MoreItemsFetch
import app.musicplay.RingtoneAction
import app.musicplay.ShowSleepTimerSettingsAction
import app.musicplay.dalleZoConfig
import app.musicplay.invoke
import app.musicplay.openSleepTimer
import com.raldanor.musicplayer.R
import androidx.compose.ui.res.stringResource
import personalise.PersonaliseSettingPage
import personalise.PersonaliseTab

/** The more menu's state: which song position it was opened for (0 = closed). */
data class PlayMenuState(val position: Int = 0)

/** Shows [content] while [visible] says so, fading in and out. */
@Composable
fun FadeVisibility(visible: () -> Boolean, content: @Composable () -> Unit) {
    AnimatedVisibility(visible = visible(), enter = fadeIn(), exit = fadeOut()) { content() }
}

/** A page opened over the player: the player page composes its dialogs before itself, so the page is raised above it. */
@Composable
private fun OverPlayer(content: @Composable () -> Unit) =
    androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.fillMaxSize().zIndex(1f)) { content() }

/**
 * The page's overlays that its state opens: the lyrics guides, closed by a tap as Back closes
 * them (MusicPlayPage's BackHandler).
 */
@Composable
fun MusicPlayDialogs(viewModel: MusicPlayViewModel, pagerState: PagerState) {
    val state = viewModel.dialogState
    if (state.showLyricsGuide || state.showLyricsGuideSecond) {
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier
                .fillMaxSize()
                .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.6f))
                .clickable { viewModel.handleAction(PlayerUiEvent.HideLyricsGuide(!state.showLyricsGuide)) }
        )
    }
    // The style guide that the page's start check sets (after an update: the all-round visualizer
    // guide or the lyrics-play tips). Its button opens the style page from the guide; either way the
    // guide is done and not offered again.
    if (state.showDravoVoUpdateStyleGuideDialog || state.showStyleUpdateGuide) {
        app.music.ui.DravoVoUpdateStyleGuide { confirmed ->
            viewModel.handleAction(UiRequest.ShowDravoVoUpdateStyleGuideDialog(false))
            viewModel.updatePlayerState { copy(showStyleUpdateGuide = false) }
            AppPrefs.setVisualizerAllRoundGuideShown()
            AppPrefs.updateStyleGuideStep(4)
            if (confirmed) viewModel.handleAction(PlayerUiEvent.ShowPlayStylePage(true, fromGuide = true, from = viewModel.pageTag))
        }
    }
    // The background-play dialog (the page's one-shot check while the app is not exempt from battery optimisation):
    // its confirm asks for the exemption; either way it closes.
    if (state.showBackgroundPlayDialog) {
        val close = { viewModel.setDialogState(viewModel.dialogState.copy(showBackgroundPlayDialog = false)) }
        app.compose.showTextDialog(stringResource(R.string.background_play_title), stringResource(R.string.background_play_text), stringResource(R.string.allow), stringResource(R.string.not_now), onDismiss = close) { if (it) app.music.ui.BackgroundPlayClick { close() }() }
    }
    // The full-screen player's timer (the auto full-screen setting): when it runs out the page turns full-screen.
    playstyle.FullScreenPlayPageHandler(viewModel, pagerState)
    // The sleep timer's dialogs (preset minutes, custom wheel, running countdown).
    app.music.ui.SleepTimerDialogHost(viewModel)
    // The listen-together chat sheets that the room's chat entrance opens: a chosen message or
    // emoji is sent to the room and the sheet closes.
    if (state.showDalleZoTextChatDialog) dallezo.LtChatTextBottomSheet(onDismissRequest = { viewModel.handleAction(UiRequest.ShowDalleZoTextChatDialog(false)) }, onSelection = { viewModel.sendChat(it, false); viewModel.handleAction(UiRequest.ShowDalleZoTextChatDialog(false)) })
    if (state.showDalleZoEmojiChatDialog) dallezo.LtChatEmojiBottomSheet(onDismissRequest = { viewModel.handleAction(UiRequest.ShowDalleZoEmojiChatDialog(false)) }, onSelection = { viewModel.sendChat(it, true); viewModel.handleAction(UiRequest.ShowDalleZoEmojiChatDialog(false)) })
    // The equalizer, opened from the player's equalizer button.
    if (state.showEqualizerPage) OverPlayer { app.equalizer.EqualizerTotalPage(true, state.pageFrom) { viewModel.handleAction(UiRequest.ShowEqualizerPage(false)) } }
    // The play queue (the List button), as the mini bar shows it.
    if (state.showPlayListDialog) app.ui.widget.PlayingListDialog { viewModel.handleAction(UiRequest.ShowPlaylistDialog(false)) }
    // Add: the playing song into one of the playlists, or into a new one (its create entry).
    val songIds = arrayOf(viewModel.currentMusic?.id.orEmpty())
    if (state.showAddToPlaylistDialog) {
        app.ui.widget.AddToPlaylistDialog(
            audioInfoIds = songIds,
            onDismiss = { viewModel.handleAction(UiRequest.ShowAddToPlaylistDialog(false)) },
            showCreatePlaylistDialog = { viewModel.handleAction(UiRequest.ShowCreatePlaylistDialog(true)) },
        )
    } else if (state.showCreatePlaylistDialog) {
        app.ui.widget.CreatePlaylistDialog("play_details", *songIds) { viewModel.handleAction(UiRequest.ShowCreatePlaylistDialog(false)) }
    }
    // Style, and a link's related pages (handleMusicPlayParams: 2 the themes, 4 cool mode): the personalise hub on that tab.
    if (state.showPlayStylePage.showPlayStyle) OverPlayer {
        PersonaliseSettingPage(PersonaliseTab.TabPlayer.resId, true, from = state.showPlayStylePage.from) { viewModel.handleAction(PlayerUiEvent.ShowPlayStylePage(false)) }
    }
    if (state.showPersonalizeThemePage) OverPlayer {
        PersonaliseSettingPage(PersonaliseTab.TabTheme.resId, true, from = viewModel.pageTag) { viewModel.handleAction(UiRequest.ShowPersonalizeThemePage(false)) }
    }
    if (state.showCoolModeSettingPage) OverPlayer {
        PersonaliseSettingPage(PersonaliseTab.TabCoolMode.resId, true, from = viewModel.pageTag) { viewModel.handleAction(UiRequest.ShowCoolModeSettingPage(false)) }
    }
    // More: the page's own actions that none of its buttons reaches: the song's share (its share-type dialog below),
    // the speed, the sleep timer while its button's slot holds the listen-together entrance, the ringtone.
    if (state.showMoreDialog) {
        val song = viewModel.currentMusic
        val items = buildList {
            if (song != null && !viewModel.playInfo().isShareHidden()) {
                add(MoreItem(R.drawable.icon_share, R.string.txt_share) { viewModel.viewModelScope.launch { MoreItemsFetch(song, viewModel)() } })
            }
            add(MoreItem(R.drawable.icon_speed_select, R.string.cool_mode_edit_speed, action = ShowSleepTimerSettingsAction(viewModel)))
            if (viewModel.dalleZoConfig.isEnabled() && song?.isLocalVideo() != true && song?.isLocalConvertVideo() != true) {
                add(MoreItem(R.drawable.icon_music_clock, R.string.sleep_timer) { viewModel.openSleepTimer() })
            }
            add(MoreItem(R.drawable.icon_set_as_ringtone, R.string.set_as_ringtone, action = RingtoneAction(viewModel)))
        }
        app.room.ActionItemsDialog(items) { viewModel.handleAction(UiRequest.ShowMoreDialog(false)) }
    }
    // The speed (the more menu's Speed): the first commit's speed picker sheet.
    if (state.showSetSpeedDialog) {
        app.compose.AnimBottomDialog(onDismiss = { viewModel.handleAction(UiRequest.ShowSetSpeedDialog(false)) }, content = app.music.ui.BottomDialogHolder.bottomDialogContent)
    }
    if (state.showSetRingtoneDialog) {
        app.music.ui.SetRingtoneDialog(songIds[0]) { _, _ -> viewModel.handleAction(UiRequest.ShowSetRingtoneDialog(false)) }
    }
    // A listening room's share (the share button of a room's player) and its song list (the room's members entry).
    if (state.showRoomSharePage) {
        app.room.ShareRoomDialog(
            roomName = MusicController.roomInfo.value?.title.orEmpty(),
            songName = viewModel.currentMusic?.title.orEmpty(),
            roomUrl = viewModel.currentMusic?.path.orEmpty(),
        ) { viewModel.handleAction(UiRequest.ShowRoomSharePage(false)) }
    }
    if (state.showRoomPlaylistDetail) MusicController.roomInfo.value?.let { room ->
        OverPlayer { app.room.RoomPlaylistDetailPage(room) { viewModel.handleAction(UiRequest.ShowRoomPlaylistDetail(false)) } }
    }
    // The lyrics sync sheet (the lyrics page's sync button, offered for synced lyrics): its Delay, Advance and
    // Reset move the playing song's lines (app/musicplay/PlayerLyrics.kt).
    if (state.showSyncAdjustDialog) {
        val lyrics = app.musicplay.rememberPlayerLyrics()
        app.music.ui.SyncAdjustDialog(
            onDelay = { lyrics.shiftLyricsOffset(-app.musicplay.LYRICS_SYNC_STEP_MS) },
            onAdvance = { lyrics.shiftLyricsOffset(app.musicplay.LYRICS_SYNC_STEP_MS) },
            onReset = { lyrics.shiftLyricsOffset(null) },
            onDismiss = { viewModel.handleAction(UiRequest.ShowSyncAdjustDialog(false)) },
        )
    }
    // The desktop lyrics' gates (ToggleBriteViaAction, MusicActionReceiver): the day's reward offer, then the
    // system's overlay page; the player page that the lyrics action opened (LyricsDesktopController's flags) offers the same.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        val lyricsDesktop = app.britevia.LyricsDesktopController
        if (lyricsDesktop.isAdjusting) viewModel.handleAction(UiRequest.ShowLyricsDesktopRewardDialog(true))
        if (lyricsDesktop.isDragging) viewModel.handleAction(UiRequest.ShowAlterWindowPermission(true))
        lyricsDesktop.isAdjusting = false
        lyricsDesktop.isDragging = false
    }
    if (state.showLyricsDesktopRewardDialog) app.ui.widget.RewardAdDialog("desktop_lyrics", "desktop_lyrics_reward", R.string.desk_lyrics) { rewardCount ->
        viewModel.handleAction(UiRequest.ShowLyricsDesktopRewardDialog(false))
        if (rewardCount == 1) app.music.MusicPreferences.lastBriteViaWatchRewardVideoTime = System.currentTimeMillis()
        if (rewardCount > 0) app.music.ui.ToggleBriteViaAction(androidx.compose.runtime.mutableStateOf(false), viewModel)()
    }
    if (state.showAlterWindowPermission) androidx.compose.runtime.LaunchedEffect(Unit) {
        app.util.ActivityTracker.currentActivity?.let { ads2.OpenAdHelper.skipNextForeground = true; app.util.DeviceSettings.requestOverlayPermission(it) }
        app.music.ui.AlterWindowPermissionCheckLoop {}
        viewModel.handleAction(UiRequest.ShowAlterWindowPermission(false))
    }
    // The lyrics search page (the lyrics page's search), for the playing song under the names searched for.
    if (state.showLyricsSearchPage) OverPlayer {
        app.music.ui.MusicLyricsSearchPage(viewModel.currentMusic?.id ?: "", viewModel.extraTitle, viewModel.extraSubtitle) {
            viewModel.handleAction(UiRequest.ShowLyricsSearchPage(false))
        }
    }
    // The more menu's Share (MoreItemsFetch): the share-type dialog; the card (0) and the file (1) open the
    // playing song's share page, the lyrics (2) its lyrics share, offered only when the song has lyrics.
    if (state.showShareTypeSelectDialog) {
        app.ui.widget.ShareDialog(checked = viewModel.hasLyrics()) { ok: Boolean, type: Int ->
            viewModel.handleAction(UiRequest.ShowShareTypeSelectDialog(false))
            val songId = viewModel.currentMusic?.id
            if (ok && songId != null) {
                if (type == 2) app.share.openShareLyricsPage(songId, "player") else app.share.openShareMusicPage(songId, type)
            }
        }
    }
    // The lyrics page's share icon (shareLyrics → showShareLTDialog): the playing song's lyrics share page.
    if (state.showShareLTDialog) {
        androidx.compose.runtime.LaunchedEffect(Unit) {
            viewModel.handleAction(UiRequest.ShowShareTextDialog(false))
            viewModel.currentMusic?.id?.let { app.share.openShareLyricsPage(it, "lyrics") }
        }
    }
    // The lyrics look (a link's open_related_page target 5, handleMusicPlayParams): each choice is
    // stored at once as the lyrics views' alignment and text size.
    if (state.showLyricCustomDialog) {
        app.music.ui.LyricCustomDialog(
            onTextAlignChange = { app.dallezo.AppPrefs.lyricsTextAlign = it },
            onTextSizeChange = { app.dallezo.AppPrefs.lyricsTextSize = it },
        ) { viewModel.handleAction(UiRequest.ShowLyricsCustomDialog(false)) }
    }
    // The listen-together invite: invite a friend through the share sheet (the room's invite
    // link), or start a random match (PlayerUiEvent.Play).
    if (state.showDalleZoInviteDialog) {
        val closeInvite = { viewModel.handleAction(UiRequest.ShowDalleZoInviteDialog(false)) }
        val showShareSheet = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        val inviteScope = androidx.compose.runtime.rememberCoroutineScope()
        if (showShareSheet.value) {
            app.share.ShareDialogs.showShareDialog(
                onDismiss = { showShareSheet.value = false; closeInvite() },
                onShare = dallezo.ShareInviteLambda { showShareSheet.value = false; closeInvite() }
            )
        } else {
            dallezo.DalleZoInviteDialog(
                onDismiss = closeInvite,
                // The room is created (and its playlist uploaded) before its invite link is shared;
                // when that fails (StartDalleZoCoroutine gives null) the dialog stays and nothing is shared.
                inViteClick = { inviteScope.launch(Dispatchers.IO) { if (app.dallezo.StartDalleZoCoroutine()() != null) showShareSheet.value = true } },
                matchUpClick = { closeInvite(); viewModel.handleAction(PlayerUiEvent.Play) }
            )
        }
    }
}
