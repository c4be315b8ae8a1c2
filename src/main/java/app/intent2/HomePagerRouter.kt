/*
 * Keeps the navigation-side state for two overlays, the music play page and the listening room
 * page, and filters every route through RouteResolver. The init block installs RouteResolver as
 * NavigationHelper.routeInterceptor when the object is first accessed, so nothing is intercepted
 * until some code touches HomePagerRouter. For the music play route, the resolver opens one of the
 * two overlays and returns an empty route. For other routes, it closes both overlays and sends
 * home and tab routes to EmptyPage. Opening either overlay resets the other. On a click, opening
 * an overlay also starts the music_in_interstitial ad, and showMusicBar follows either when the ad
 * reports a matching event or at once.
 */
package app.intent2

import ad.playdetail.PlayDetailAdLogic
import ads2.AdEventLogger
import ads2.AdManager
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.runtime.mutableStateOf
import app.ads.CommonUtils
import app.dravovo.InterstitialAdPolicy
import app.compose.NavigationHelper
import app.compose.RouteMode
import app.compose.encodeUriOrNone
import app.compose.getLocalizedString
import app.dallezo.AppPrefs
import app.dallezo.DalleZoManager
import app.music.MusicController
import app.musicplay.PlayerUiEvent
import app.musicplay.findViewModel
import app.room.toTypeString
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.NetworkMonitor
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.SceneRoomBean
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.ui.widget.AppToastState

object HomePagerRouter {

    val listIndexState = MutableStateFlow(-1)

    /**
     * Each change assigns a new MusicPlayPageState, through the constructor or copy, rather than
     * mutating the one already held.
     */
    val musicInAdState = mutableStateOf(MusicPlayPageState())

    val roomPlayState = mutableStateOf(RoomPlayPageState())

    /** The player page's state, as the root page's sheet (RootPageStateKt PlayDetailsPage) shows it. */
    val musicPlayPageState: MusicPlayPageState
        get() = musicInAdState.value

    /** The listening room's player page state (RootPageStateKt RoomDetailsPage). */
    val roomPlayPageState: RoomPlayPageState
        get() = roomPlayState.value

    /**
     * Holds the last tab route that RouteResolver swallowed by redirecting to EmptyPage; it starts
     * empty.
     */
    val routeState = mutableStateOf("")

    /**
     * Intercepts navigation: the music play page is shown as an overlay (empty route returned),
     * home and tab pages are redirected to the empty page.
     */
    object RouteResolver : Function3<String, Boolean, String?, String> {
        override fun invoke(
            name: String,
            justClick: Boolean,
            from: String?
        ): String {
            // Splits on slashes and drops empty segments, so "/a//b/c" yields [a, b, c] and a
            // leading slash does not produce an empty first part.
            val parts = Regex("[^/]+").findAll(name)
                .map { it.value }
                .toList()

            // Missing segments become empty strings, so a route with only a page name still builds
            // a params object.
            val page = parts.getOrNull(0) ?: ""
            val text = parts.getOrNull(1) ?: ""
            val id = parts.getOrNull(2) ?: ""
            val extra = parts.getOrNull(3) ?: ""

            val params = MusicPlayDetailsParams(text, id, extra)

            if (page == MusicPlayPage.route) {

                // Failures from finding the view model or pausing are swallowed, so the overlay
                // still opens.
                runCatching {
                    findViewModel()?.handleAction(PlayerUiEvent.Pause)
                }


                // Room info takes priority over the plain player overlay; the !! below relies on
                // hasRoomInfo meaning roomInfo.value is non-null.
                if (MusicController.hasRoomInfo()) {
                    val roomInfo = MusicController.roomInfo.value
                    openListeningRoom(roomInfo!!, from ?: "router", play = false, justClick = justClick)
                } else {
                    // Closes the room overlay first, so only the player overlay is visible
                    // afterwards.
                    resetRoomPlayState()

                    musicInAdState.value = MusicPlayPageState(visible = true, anim = true, params = params)

                    showMusicInInterstitial(justClick)
                }

            } else {
                // Any non-player route closes both overlays before it is resolved.
                resetMusicInAdState()
                resetRoomPlayState()
                // Compares the whole name rather than the first segment, so a home route carrying
                // arguments falls through and is returned unchanged.
                if (name == HomePage.route || name == MusicHomePage.route) {
                    return EmptyPage.route
                }

                if (
                    name in arrayOf(
                        RecommendPage.route,
                        AllSongPage.route,
                        PlaylistPage.route,
                        FolderPage.route,
                        AlbumPage.route,
                        ArtistPage.route,
                        VideoPage.route,
                        RoomPage.route
                    )
                ) {
                    // Records the tab before redirecting, because the navigation itself goes to
                    // EmptyPage.
                    routeState.value = name
                    return EmptyPage.route
                }
                return name
            }

            // Reached only from the music play branch, where an overlay is shown instead of a
            // page.
            return ""
        }
    }

    fun resetRoomPlayState() {
        // Writes only when the overlay is visible, so an already hidden state is not replaced; the
        // fresh state also drops the previous room data.
        if (roomPlayState.value.visible) {
            roomPlayState.value = RoomPlayPageState(false, false)
        }
    }

    fun resetMusicInAdState() {
        if (musicInAdState.value.visible) {
            musicInAdState.value = MusicPlayPageState(visible = false, anim = false)
        }
    }

    fun getMusicInAdState() = musicInAdState.value

    fun getRoomPlayState() = roomPlayState.value

    /**
     * With no nav controller, the route is null and counts as allowed, so only a visible overlay
     * blocks it.
     */
    fun isCurrentRouteBlocked(): Boolean {
        val route = NavigationHelper.navController.get()?.currentBackStackEntry?.destination?.route
        return !isRouteAllowed(route)
    }

    fun isRouteAllowed(route: String?): Boolean {
        // A route is allowed only on home, empty or no destination, and only while neither overlay
        // is visible.
        val allowedRoute = HomePage.route == route || EmptyPage.route == route || route == null
        return (allowedRoute) && !musicInAdState.value.visible && !roomPlayState.value.visible
    }

    fun isAdOrRoomPlaying(): Boolean {
        return musicInAdState.value.visible || roomPlayState.value.visible
    }


    fun openListeningRoom(
        roomInfo: RoomInfo,
        from: String? = null,
        play: Boolean = true,
        playInfo: MusicPlayInfo? = null,
        fixedDownloadBtn: Boolean = false,
        justClick: Boolean = true
    ) {
        // Callers passing "LT_rMatch" skip this DalleZo check and, below, the interstitial;
        // otherwise an active DalleZo session opens settings and the room does not open.
        if (from != "LT_rMatch") {
            if (DalleZoManager.isActive) {
                PlayerUiState.isSettingsOpen.value = true
                return
            }
        }
        // Hides the player overlay first, so only the room overlay is visible.
        resetMusicInAdState()

        roomPlayState.value = RoomPlayPageState(
            visible = true,
            roomInfo = roomInfo,
            play = play,
            playInfo = playInfo,
            from = from,
            fixedDownloadBtn = fixedDownloadBtn
        )

        if (from != "LT_rMatch") {
            showMusicInInterstitial(justClick)
        }

        // Skips analytics for "play_bar"; otherwise it sends one event for each scene whose roomId
        // matches, so duplicate scenes report more than once.
        if (from != "play_bar") {
            AppScopes.getScope().launch(Dispatchers.IO) {
                (ListeningRoomRepository.sceneRooms.value as List<SceneRoomBean>).forEach { scene ->
                    if (scene.roomId == roomInfo.id) {
                        val reportName = scene.reportName
                        AnalyticsEvents.reportEvent(
                            "listening_room",
                            "act" to "relax_music",
                            "name" to reportName,
                            "from" to from
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets the flag on both states whether or not each overlay is visible.
     */
    fun setMusicInAdShown(shown: Boolean) {
        val current = musicInAdState.value
        musicInAdState.value = current.copy(isAdShown = shown)
        val room = roomPlayState.value
        roomPlayState.value = room.copy(isAdShown = shown)
    }

    fun navigate(
        name: String,
        routeMode: RouteMode = RouteMode.DEFAULT,
        popUp: String = "",
        inclusive: Boolean = true,
        launchSingleTop: String? = null,
    ) {
        NavigationHelper.navigateTo(name, routeMode, popUp, inclusive, launchSingleTop)
    }

    fun navigateHome(from: String = "home", search: String = "") {
        // Builds a SearchPage route through navigateToPage with the default route mode.
        navigateToPage(
            from = from,
            search = search,
            routeMode = RouteMode.DEFAULT
        )
    }

    fun navigateToAction(action: String = "", params: String = "", from: String = "") {
        // Produces "<MusicPlayPage.route>/action/encoded-params/from", which RouteResolver reads
        // back as text, id and extra; with an empty action the "//" collapses, so params lands in
        // text instead.
        val actionPath = buildString {
            append("${MusicPlayPage.route}/")
            append("$action/")
            append("${encodeUriOrNone(params)}/")
            append(from)
        }

        navigate(actionPath)
    }

    fun openUrl(url: String) {
        NavigationHelper.openExternalUrl(url)
    }


    fun navigateToListeningRoomDetail(
        roomInfo: RoomInfo,
        from: String?
    ) {
        // When offline, it shows a network error toast and neither navigates nor reports the
        // click.
        if (NetworkMonitor.isNetworkAvailable()) {
            val route =
                "${RoomPlayListDetailPage.route}/${
                    roomInfo.type.toTypeString()
                }/${roomInfo.id}/${encodeUriOrNone(roomInfo.title)}/${encodeUriOrNone(roomInfo.cover)}/${roomInfo.yType}"
            HomePagerRouter.navigate(route)
            AnalyticsEvents.reportEvent(from = from, key = "listen_room_detail_click")

        } else {
            toast(getLocalizedString(R.string.network_error), true)
        }
    }


    fun showMusicBar() {
        // Records the ad action only while AppPrefs.getShowLyricsGuide2() is false.
        if (!AppPrefs.getShowLyricsGuide2()) {
            PlayDetailAdLogic.recordAdAction(true)
        }
    }

    fun showMusicInInterstitial(fromIn: Boolean) {
        // Non-click opens skip the ad, show the bar at once and reset the interstitial timestamp.
        if (!fromIn) {
            AdManager.logAdAction("[show ad] music_in_interstitial from out")
            showMusicBar()
            InterstitialAdPolicy.lastMusicInterstitialTime = 0L
            return
        }
        // Drops any earlier "music_in" listener, so at most one listener from this method is
        // attached at a time.
        AdManager.removeListenersByKey("music_in")
        AppScopes.getScope().launch {
            val topActivity = ActivityTracker.currentActivity
            // With no foreground activity, the timestamp is reset and the bar is not shown.
            if (topActivity == null) {
                InterstitialAdPolicy.lastMusicInterstitialTime = 0L
                return@launch
            }

            val showLoadAdResult = AdManager.showAdAsync(topActivity, "music_in_interstitial")
            if (CommonUtils.isPassReason(showLoadAdResult)) {
                // Declared before assignment so the listener object can remove itself.
                var fLis: AdEventLogger? = null
                fLis = object : AdEventLogger {

                    // Guards against matching events that arrive before removal takes effect, so
                    // showMusicBar runs once per listener.
                    var onceFlag = false;

                    override fun logEvent(eventName: String, msg: String?) {
                        if (onceFlag) {
                            return
                        }
                        if (isInterstitialPlacement(eventName) || (msg != null && isInterstitialPlacement(msg))) {
                            onceFlag = true
                            showMusicBar()

                            AdManager.removeListener(fLis)
                        }
                    }

                    override fun logEventFlagged(
                        placeId: String,
                        msg: String?,
                        hasFlag: Boolean
                    ) {
                    }

                    override fun setProperty(key: String?, value: String?) {
                    }

                    // Matches the key removed by removeListenersByKey("music_in") above.
                    override fun key(): String {
                        return "music_in"
                    }
                }
                AdManager.addListener(fLis)
            } else {
                // When showAdAsync does not pass, the bar is shown right away instead of waiting
                // for an ad event.
                showMusicBar()
            }

            // Resets the timestamp after every show attempt that found an activity, whether the ad
            // passed or not.
            InterstitialAdPolicy.lastMusicInterstitialTime = 0L
        }
    }


    fun navigateToPage(from: String, search: String, routeMode: RouteMode, popUp: String = "") {
        // Builds "<SearchPage.route>/from/search", passing each value through encodeUriOrNone.
        navigate(
            name = "${SearchPage.route}/${encodeUriOrNone(from)}/${encodeUriOrNone(search)}",
            routeMode = routeMode,
            popUp = popUp
        )
    }


    fun clearPendingRoute() {
        NavigationHelper.runWithCurrentEntry(null)
    }


    init {

        // Runs on the object's first access; routes navigated before then are not intercepted.
        NavigationHelper.routeInterceptor = RouteResolver
    }


    /**
     * Shows the app toast (the banner of the root page) with the text, icon and colour for the
     * given number of seconds, then hides it.
     */
    fun sendToast(seconds: Int, content: String, @DrawableRes icon: Int, color: Color?, brush: Brush?) {
        // Runs on Main; zero or negative seconds hide the banner immediately, because delay
        // returns at once for such values.
        AppScopes.getScope().launch(Dispatchers.Main) {
            PlayerUiState.bannerState.value = AppToastState(true, content, icon, color, brush)
            kotlinx.coroutines.delay(seconds * 1000L)
            PlayerUiState.bannerState.value = AppToastState()
        }
    }

    /** This router under the names some pages reach it by. */
    val instance: HomePagerRouter
        get() = this
    val current: HomePagerRouter
        get() = this

    /**
     * Navigates with all default options.
     */
    fun routeTo(route: String) = navigate(route)
}
