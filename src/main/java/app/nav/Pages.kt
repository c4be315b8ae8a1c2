package app.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.compose.NavigationHelper
import app.compose.decodeUriOrEmpty
import app.room.toRoomType

/*
 * The destinations of RootNavHost (app/home/RootPageKt.kt): each page has the route of its page
 * object in app/intent2, which the code navigates to, and the content shown for it.
 */

/** The start destination: empty (as HomeDestination), so the home pager drawn under it shows. */
object EmptyPage {
    val route: String
        get() = app.intent2.EmptyPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        Box(Modifier.fillMaxSize())
    }
}

/** `settings`: the settings page (Me → Settings). */
object SettingsPage {
    val route: String
        get() = app.intent2.SettingsPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.SettingsPage()
    }
}

/** `debug_remote_config`: the remote-config viewer of the debug tools (DebugPage opens it). */
object DebugRemoteConfigPage {
    val route: String
        get() = app.intent2.DebugRemoteConfigPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.DebugRemoteConfigPage()
    }
}

/** `language_select`: the app language page. */
object LanguagePage {
    val route: String
        get() = app.intent2.LanguageSelectPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.LanguageScreen(viewModel())
    }
}

/** `about`: the about page. */
object AboutPage {
    val route: String
        get() = app.intent2.AboutPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.AboutPage()
    }
}

/** `custom_theme`: the custom theme page (picture, colour, transparency), opened from the theme page. */
object ThemePage {
    val route: String
        get() = app.intent2.CustomThemePage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.CustomThemePage()
    }
}

/** `mine`: the Me page (the home top bar's "me" button). */
object MinePage {
    val route: String
        get() = app.intent2.MinePage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.MinePage()
    }
}

/** `debug`: the debug tools page (opened from the Me page in debug mode). */
object DebugPage {
    val route: String
        get() = app.intent2.DebugPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.DebugPage()
    }
}

/**
 * `help_feedback_page/{from}`: the help page, a FAQ tab and the feedback tab (FeedbackClick opens it from Me as
 * ".../me"; the rating prompt as ".../rate", on the feedback tab).
 */
object FeedbackPage {
    val route: String
        get() = app.intent2.HelpFeedbackPage.route + "/{from}"

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.RateSectionContent(entry.arguments?.getString("from").orEmpty())
    }
}

/** `question_answer_page/{id}`: one FAQ answer (the FAQ's questions, ReasonList, navigate with their topic id). */
object QuestionAnswerPage {
    val route: String
        get() = app.intent2.QuestionAnswerPage.route + "/{id}"

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.showSection(entry.arguments?.getInt("id") ?: 0)
    }
}

/** `fix_song`: Fix song info (Me → Fix, FixClick). */
object FixSongPage {
    val route: String
        get() = app.intent2.DorreRixPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.music.ui.DorreRixPage()
    }
}

/** `news_detail_page/{id}/{from}`: one news item (from the Recommend cards, local push, the player). */
object ItemPage {
    val route: String
        get() = app.intent2.NewsDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        newsdetail.NewsDetailPage(
            id = entry.arguments?.getString("id").orEmpty(),
            from = entry.arguments?.getString("from").orEmpty(),
            onBack = { NavigationHelper.back() }
        )
    }
}

/**
 * `mascot_used_feed_back_page`: the music pet's feedback page, which FeedbackDialogs opens after an
 * upgrade with the pet in use (the first commit's FavoritesDestination content: BlockEvent of
 * ReviewsDestination).
 */
object MascotFeedbackPage {
    val route: String
        get() = app.intent2.MascotUsedFeedbackPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.compose.BlockEvent(app.home.ReviewsDestination.content)
    }
}

/** `playlist_edit/{playlistId}/{name}/{cover}`: a playlist's name and cover (PlaylistDetailPageKt passes them uri-encoded). */
object PlaylistEditPage {
    val route: String
        get() = app.intent2.PlaylistEditPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        app.playlist.PlaylistEditPage(
            args?.getString("playlistId").orEmpty(),
            args?.getString("name")?.decodeUriOrEmpty().orEmpty(),
            args?.getString("cover")?.decodeUriOrEmpty().orEmpty()
        )
    }
}

/** `add_to_playlist/{playlistId}`: the add-songs page of a playlist. */
object AddToPlaylistPage {
    val route: String
        get() = app.intent2.AddToPlaylistPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.playlist.AddToPlaylistPage(entry.arguments?.getString("playlistId").orEmpty())
    }
}

/** `my_listening_room`: the user's listening rooms. */
object MyListeningRoomPage {
    val route: String
        get() = app.intent2.MyListeningRoomPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.room.MyListeningRoom()
    }
}

/** `playlist_transfer_page`: importing playlists from other apps (the Playlists tab's import banner). */
object PlaylistTransferPage {
    val route: String
        get() = app.intent2.PlaylistTransferPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.playlist.transfer.CreateTransferPage()
    }
}

/** `game_list/{from}`: the game list (the home top bar's game button, the game bubble). */
object ToolPage {
    val route: String
        get() = app.game.compose.GameListKey.INSTANCE.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        // As NavComposableContent, the game list's nav body.
        app.compose.BlockEvent(app.game.compose.SourceScreenContent(entry))
    }
}


/**
 * `personalise_setting_page/{tabTypeValue}/{from}/{previewKey}`: the personalise hub (Me → Style
 * center, the player's style guide) on the given tab, previewing the given style if any (as the
 * first commit's HomeTabContent reads the arguments).
 */
object TabPreviewPage {
    val route: String
        get() = app.intent2.PersonalisePage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        val from = args?.getString("from")?.decodeUriOrEmpty().orEmpty()
        personalise.PersonaliseSettingPage(
            page = args?.getString("tabTypeValue")?.toIntOrNull() ?: 0,
            fromPlayer = from == "player",
            playStyleKey = args?.getString("previewKey")?.decodeUriOrEmpty()?.ifEmpty { null },
            from = from,
            onBack = { NavigationHelper.back() }
        )
    }
}

/**
 * `music_batch_operator/{playlistId}/{playlistCover}/{listType}/{audioId}`: the batch operations on
 * a list's songs (the first commit's InboxDestination/PlaylistArgsContent body).
 */
object PlaylistSongPage {
    val route: String
        get() = app.intent2.MusicBatchOperatorPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        app.music.ui.MusicBatchOperationPage(
            args?.getString("playlistId")?.decodeUriOrEmpty() ?: "",
            args?.getString("playlistCover")?.decodeUriOrEmpty() ?: "",
            args?.getString("listType")?.decodeUriOrEmpty() ?: "",
            args?.getString("audioId")?.decodeUriOrEmpty() ?: ""
        )
    }
}

/** `listening_records_page`: the listening records (the Me page's playtime card, the push deep link). */
object ListeningRecordsPage {
    val route: String
        get() = app.intent2.ListeningRecordsPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.ListeningRecordsPage()
    }
}

/** `auto_convert`: the audio converter (Me → the converter card, Mp3ConvertClick). */
object RingtonePage {
    val route: String
        get() = app.intent2.AutoConvertPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.AudioConverterPage()
    }
}

/** `login/{from}`: the login page (logged in: the profile); the Me page and LoginServiceImpl open it. */
object LoginPage {
    val route: String
        get() = app.route.LoginPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.login.ui.LoginMainPage(entry.arguments?.getString("from")?.decodeUriOrEmpty().orEmpty())
    }
}

/** `playlist_sort/{playlistId}`: a playlist's songs in the order the user sets (the detail page's sort button). */
object PlaylistSortPage {
    val route: String
        get() = app.intent2.PlaylistSortPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.playlist.PlaylistSortPage(entry.arguments?.getString("playlistId")?.decodeUriOrEmpty().orEmpty())
    }
}

/** `create_room`: a new listening room (the list pages' room entry). */
object CreateRoomPage {
    val route: String
        get() = app.intent2.CreateRoomPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.room.CreateRoomPage()
    }
}

/** `edit_my_room/{type}/{id}/{title}/{cover}/{yType}`: one of the user's rooms to edit (the my-rooms page). */
object OnlineListPage {
    val route: String
        get() = app.intent2.EditMyRoomPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val a = entry.arguments
        app.room.EditRoomPage(
            com.raldanor.musicplayer.ui.room.RoomInfo(
                a?.getString("type")?.decodeUriOrEmpty().orEmpty().toRoomType(),
                a?.getString("id")?.decodeUriOrEmpty().orEmpty(),
                a?.getString("title")?.decodeUriOrEmpty().orEmpty(),
                a?.getString("cover")?.decodeUriOrEmpty().orEmpty(),
                "",
                a?.getString("yType")?.toIntOrNull() ?: 0
            )
        )
    }
}

/** `music_equalizer_page/{from}`: the equalizer and sound effects (the first commit's CalendarDestination body). */
object EqualizerPage {
    val route: String
        get() = app.intent2.MusicEqualizerPage.route + "/{from}"

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.equalizer.EqualizerTotalPage(
            false,
            entry.arguments?.getString("from")?.decodeUriOrEmpty() ?: "",
            { app.intent2.HomePagerRouter.clearPendingRoute() }
        )
    }
}

/** `hide_media_type_page/{hideMediaType}/{from}`: Me → Hide & scan on Android 13+ (audio and video apart). */
object HiddenMediaPage {
    val route: String
        get() = navigation.MediaHideScanPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.hide.HideMediaTypeSection(entry.arguments?.getString("hideMediaType").orEmpty())
    }
}

/** `hide_song_in_folder_page/{hideMediaType}/{from}`: hiding songs or videos by folder. */
object HiddenFolderPage {
    val route: String
        get() = app.intent2.HideSongInFolderPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        app.hide.HideSongByFolderPage(args?.getString("hideMediaType").orEmpty(), args?.getString("from").orEmpty())
    }
}

/** `hide_song_page/{hideMediaType}/{from}`: the hidden songs or videos, to restore. */
object HiddenSongPage {
    val route: String
        get() = app.intent2.HideSongPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        app.hide.HiddenSongPage(args?.getString("hideMediaType").orEmpty(), args?.getString("from").orEmpty())
    }
}

/** `playlist_detail/{playlistId}`: a playlist's page (the Playlists tab's rows, after creating one). */
object PlaylistDetailPage {
    val route: String
        get() = app.intent2.PlaylistDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.playlist.playlistDetailScreen(entry.arguments?.getString("playlistId").orEmpty())
    }
}

/** `artist_detail/{artistName}`: an artist's songs (the Artists tab's rows). */
object ArtistPage {
    val route: String
        get() = app.intent2.ArtistDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.album.ArtistListScreen(
            artistName = entry.arguments?.getString("artistName")?.decodeUriOrEmpty().orEmpty(),
            onBack = { NavigationHelper.back() }
        )
    }
}

/** `folder_detail/{folderName}/{folderPath}`: a folder's songs (the Folders tab's rows). */
object FolderPage {
    val route: String
        get() = app.intent2.FolderDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        app.music.ui.FolderPage(
            args?.getString("folderName")?.decodeUriOrEmpty().orEmpty(),
            args?.getString("folderPath")?.decodeUriOrEmpty().orEmpty()
        )
    }
}

/** `playlist_transfer_detail_page/{appName}`: the chosen app's playlists to import. */
object PlaylistTransferDetailPage {
    val route: String
        get() = app.intent2.PlaylistTransferDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.playlist.transfer.TransferScreen(entry.arguments?.getString("appName").orEmpty())
    }
}

/** `hide_scan_page`: Hide & scan below Android 13 (the Me page's HideScanClick), the hidden songs / videos rows. */
object HiddenPage {
    val route: String
        get() = app.intent2.HideScanPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.hide.ShowEmptyHint()
    }
}

/** `debug_lyrics_search_page`: the debug tools' lyrics search (DebugPage → lyrics search). */
object DebugLyricsSearchPage {
    val route: String
        get() = app.intent2.DebugLyricsSearchPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.DebugLyricsSearchScreen()
    }
}

/** `last_added`: the recently added songs (For You's "more" on its last-added row); the first commit's LastAddedListContent body. */
object LastAddedPage {
    val route: String
        get() = app.intent2.LastAddedPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.music.ui.MusicListPage(app.music.ui.PlaylistType.LastAddedList)
    }
}

/** `most_played`: the most played songs (For You's "more" on its most-played row); the first commit's MostPlayedListContent body. */
object MostPlayedPage {
    val route: String
        get() = app.intent2.MostPlayedPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.music.ui.MusicListPage(app.music.ui.PlaylistType.MostPlayedList)
    }
}

/** `search/{from}/{search}`: the search page (HomePagerRouter.navigateHome / navigateToPage); the first commit's SearchResultContent body. */
object SearchPage {
    val route: String
        get() = app.intent2.SearchPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val args = entry.arguments
        app.home.SearchRoute(
            args?.getString("from")?.decodeUriOrEmpty().orEmpty(),
            args?.getString("search")?.decodeUriOrEmpty().orEmpty()
        )
    }
}

/** `album_detail/{albumName}`: an album's songs (the Albums tab's rows); the first commit's AlbumTitleContent body. */
object AlbumPage {
    val route: String
        get() = app.intent2.AlbumDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.album.AlbumDetailPage(
            albumName = entry.arguments?.getString("albumName")?.decodeUriOrEmpty().orEmpty(),
            onBack = { NavigationHelper.back() }
        )
    }
}

/** `folder_song_detail_page/{hideMediaType}/{folder}`: a folder's songs to unhide (the hide-by-folder page's rows); the first commit's MediaFolderRoute body. */
object HiddenFolderDetailPage {
    val route: String
        get() = app.intent2.FolderSongDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.hide.FolderSongDetailPage(
            hideMediaType = entry.arguments?.getString("hideMediaType")?.decodeUriOrEmpty() ?: "audio",
            folder = entry.arguments?.getString("folder")?.decodeUriOrEmpty() ?: ""
        )
    }
}

/** `hide_song_in_duration_page/{hideMediaType}`: hide songs shorter than a duration (Hide & scan's "Duration" row). */
object HiddenSelectPage {
    val route: String
        get() = app.intent2.HideSongInDurationPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.hide.HideSongByDurationPage(entry.arguments?.getString("hideMediaType").orEmpty())
    }
}

/** `room_play_list_detail/{type}/{id}/{title}/{cover}/{yType}`: a listening room's playlist (HomePagerRouter.navigateToListeningRoomDetail). */
object OnlineDetailPage {
    val route: String
        get() = app.intent2.RoomPlayListDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val a = entry.arguments
        app.room.RoomPlaylistDetailPage(
            com.raldanor.musicplayer.ui.room.RoomInfo(
                a?.getString("type")?.decodeUriOrEmpty().orEmpty().toRoomType(),
                a?.getString("id")?.decodeUriOrEmpty().orEmpty(),
                a?.getString("title")?.decodeUriOrEmpty().orEmpty(),
                a?.getString("cover")?.decodeUriOrEmpty().orEmpty(),
                "",
                a?.getString("yType")?.toIntOrNull() ?: 0
            ),
            onBack = { NavigationHelper.back() }
        )
    }
}

/** `share_music/{audioId}/{shareType}`: a song's share page, card (0) or file (1) (app.share.openShareMusicPage); the first commit's ShareAudioContent body. */
object SharePage {
    val route: String
        get() = app.intent2.ShareMusicPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.share.ShareMusicPage(
            entry.arguments?.getString("audioId")?.decodeUriOrEmpty().orEmpty(),
            entry.arguments?.getString("shareType")?.toIntOrNull() ?: 0
        ) { NavigationHelper.back() }
    }
}

/** `recommend_recently_detail`: the recently played songs (For You's "more" on its recently played row, RecommendViewModel). */
object RecentPage {
    val route: String
        get() = app.intent2.RecommendRecentlyDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.music.ui.MusicListPage(app.music.ui.PlaylistType.RecentlyPlayed)
    }
}

/** `hide_settings_page/{hideMediaType}`: the hide settings of one media type (the hidden-songs page's settings button, NavigateToPathAction). */
object HiddenSettingsPage {
    val route: String
        get() = app.intent2.HideSettingsPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.hide.HideMediaTypeSection(entry.arguments?.getString("hideMediaType").orEmpty())
    }
}

/** `share_lyrics/{audioId}/{from}`: the lyrics share (app.share.openShareLyricsPage); the first commit's AudioPageContent body. */
object AudioInfoPage {
    val route: String
        get() = app.intent2.ShareLyricsPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.share.ShareLyricsPage(
            audioId = entry.arguments?.getString("audioId")?.decodeUriOrEmpty().orEmpty(),
            from = entry.arguments?.getString("from")?.decodeUriOrEmpty().orEmpty()
        ) { NavigationHelper.back() }
    }
}

/** `room_play_history`: the listening rooms heard lately; the first commit's CartDestination body. */
object RoomHistoryPage {
    val route: String
        get() = app.intent2.RoomPlayHistoryPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.room.RoomPlayHistoryPage()
    }
}
