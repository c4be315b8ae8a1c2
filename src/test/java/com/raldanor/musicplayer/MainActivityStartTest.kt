package com.raldanor.musicplayer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.compose.NavigationHelper
import app.dallezo.AppPrefs
import app.hide.OpenMediaFolder
import app.intent2.AlbumDetailPage
import app.intent2.FolderSongDetailPage
import app.intent2.MusicBatchOperatorPage
import app.intent2.FolderDetailPage
import app.intent2.HideScanPage
import app.intent2.HideSongPage
import app.intent2.HomePagerRouter
import app.intent2.LastAddedPage
import app.intent2.MostPlayedPage
import app.intent2.PlayerUiState
import app.intent2.PlaylistDetailPage
import app.intent2.PlaylistSortPage
import app.ui.mine.FixAction
import app.ui.mine.HideScanClick
import app.ui.mine.LoginService
import app.ui.mine.Mp3ConvertClick
import app.ui.mine.PlaytimeClick
import app.ui.mine.StyleCenterClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.runPendingComposeFrame
import testsupport.composeRoots
import testsupport.texts
import testsupport.awaitTrue

/** The start: the launcher intent runs MusicApplication and MainActivity's own onCreate, and the home pager shows; its routes open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class MainActivityStartTest {

    @Test
    fun launchShowsTheHomePagerTabs() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        // Frames come only as the clock is moved on: the home page's endless animations would else keep setup() busy.
        ShadowChoreographer.setPaused(true)
        // With audio access granted the start goes past the permission guide to the home pager.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // A shared storage volume, as a device has (pages such as the hidden folder's ask about it).
        ShadowEnvironment.addExternalDir(File(context.cacheDir, "external").path)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // the splash gives way after 8 s at most
        // Drawing the window lays the composed page out, as a frame on a device does.
        val root = activity.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))

        val texts = composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
        // The home tab row's anchor tab (app/music/ui/HomePageKt: anchorTab), drawn by the app's own HomeTabRow.
        val playlistsTab = context.getString(2131952567)
        assertTrue("home tabs not shown; on screen: $texts", playlistsTab in texts)

        // The root page's overlays (app.intent2.RootPage, over MainScreen): the rating prompt shows
        // when the rating logic raises PlayerUiState.adShowing; "Not now" closes it and moves the
        // rating step on.
        fun string(name: String) = context.getString(context.resources.getIdentifier(name, "string", context.packageName))
        val step = AppPrefs.ratingScoreStep
        PlayerUiState.adShowing.value = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val notNow = windowNodes().filter { SemanticsActions.OnClick in it.config && string("rating_exit") in texts(it) }.minByOrNull { texts(it).size }
        assertTrue("rating prompt not shown", notNow != null && windowNodes().any { string("rating") in texts(it) })
        notNow!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(false, PlayerUiState.adShowing.value)
        assertEquals(minOf(step + 1, 2), AppPrefs.ratingScoreStep)

        // RootNavHost: the app's own clicks open their pages (the Me page's playtime card, its
        // Style center, a list's batch entry).
        val nav = NavigationHelper.navControllerRef.get()!!
        fun open(click: () -> Unit): String? {
            click()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return nav.currentDestination?.route
        }
        assertEquals("listening_records_page", open(PlaytimeClick))
        assertEquals("personalise_setting_page/{tabTypeValue}/{from}/{previewKey}", open(StyleCenterClick))
        assertEquals(
            "music_batch_operator/{playlistId}/{playlistCover}/{listType}/{audioId}",
            open { NavigationHelper.navigate("${MusicBatchOperatorPage.route}/pl-1/none/play_list/none") }
        )
        assertEquals("auto_convert", open(Mp3ConvertClick))
        assertEquals("playlist_sort/{playlistId}", open { NavigationHelper.navigate("${PlaylistSortPage.route}/pl-1") })
        assertEquals("hide_media_type_page/{hideMediaType}/{from}", open(HideScanClick))
        assertEquals("hide_song_page/{hideMediaType}/{from}", open { NavigationHelper.navigate("${HideSongPage.route}/audio/Me") })
        assertEquals("hide_settings_page/{hideMediaType}", open { NavigationHelper.navigate("${app.intent2.HideSettingsPage.route}/audio") })
        assertEquals("playlist_detail/{playlistId}", open { NavigationHelper.navigate("${PlaylistDetailPage.route}/pl-1") })
        assertEquals("folder_detail/{folderName}/{folderPath}", open { NavigationHelper.navigate("${FolderDetailPage.route}/Music/none") })
        assertEquals("hide_scan_page", open { NavigationHelper.navigate(HideScanPage.route) })
        assertEquals("debug_lyrics_search_page", open { FixAction.openLyricsSearch() })
        assertEquals("search/{from}/{search}", open { HomePagerRouter.navigateHome() })
        assertEquals("album_detail/{albumName}", open { HomePagerRouter.navigate("${AlbumDetailPage.route}/Album") })
        assertEquals("hide_song_in_duration_page/{hideMediaType}", open(OpenMediaFolder("audio")))
        assertEquals("folder_song_detail_page/{hideMediaType}/{folder}", open { NavigationHelper.navigate("${FolderSongDetailPage.route}/audio/none") })
        // For You's "more" links (app/home/RecommendViewModel navigates so).
        assertEquals("last_added", open { HomePagerRouter.navigate(LastAddedPage.route) })
        assertEquals("most_played", open { HomePagerRouter.navigate(MostPlayedPage.route) })
        assertEquals("recommend_recently_detail", open { HomePagerRouter.navigate(app.intent2.RecommendRecentlyDetailPage.route) })
        // The song menu's / player's Share (app/share: openShareMusicPage), and a listening room's playlist.
        assertEquals("share_music/{audioId}/{shareType}", open { app.share.openShareMusicPage("none", 1) })
        assertEquals("share_lyrics/{audioId}/{from}", open { app.share.openShareLyricsPage("a-1", "player") })
        assertEquals(
            "room_play_list_detail/{type}/{id}/{title}/{cover}/{yType}",
            open { NavigationHelper.navigate("${app.intent2.RoomPlayListDetailPage.route}/user/r1/Room/none/0") }
        )
        assertEquals("room_play_history", open { NavigationHelper.navigate(app.intent2.RoomPlayHistoryPage.route) })

        // A page asked for by intent (widgets, notifications: extra_open_page) while the home shows, after the
        // splash's end: the activity is paused, gets the intent and resumes, as on a device; once the intent is
        // handled the resume hides the splash (state 3), which opens the kept source.
        val home by activity.viewModels<app.home.HomeViewModel>()
        while (home.initJob?.isCompleted != true) {   // the splash's 8 s are over
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        controller.pause().newIntent(MainActivity.PageIntentFactory.createIntent(context, "mine", null)).resume()
        awaitTrue {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            nav.currentDestination?.route == "mine"
        }
        assertEquals("mine", nav.currentDestination?.route)
        // Me → Fix, Me → Help and feedback, and a FAQ answer.
        assertEquals("fix_song", open(app.ui.mine.FixClick))
        assertEquals("help_feedback_page/{from}", open(app.ui.mine.FeedbackClick))
        assertEquals("question_answer_page/{id}", open { NavigationHelper.navigate("${app.intent2.QuestionAnswerPage.route}/2131952086") })

        // The exit: back on the home page, with no exit ad to show, finishes the activity.
        nav.popBackStack(nav.graph.startDestinationId, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("back on the home page didn't finish", activity.isFinishing)
        // Last: the login page's Facebook SDK isn't set up here, and its error stops this window's compositions.
        assertEquals("login/{from}", open { LoginService.openLoginPage("me") })
    }

    /** The semantics nodes of every window's compose roots (the activity's and its dialogs'). */
    private fun windowNodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        views.filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        return views.flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
