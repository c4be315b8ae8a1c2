package app.musicplay

import ads2.AdManager
import androidx.compose.runtime.MutableState
import app.config.PlayStyleListProvider
import app.dallezo.AppPrefs
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPageState
import app.intent2.RoomPlayPageState
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.ToastUtils
import billing.BillingManager
import com.raldanor.musicplayer.config.AdvancedFunctionBean
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig
import kotlinx.coroutines.flow.Flow

// The player page's calls into the app's shared objects, in the forms MusicPlayViewModel makes them.

/** A player event, with the player page's parameters (page, position in s, source, size tag, mode). */
internal fun AnalyticsEvents.report(
    eventName: String,
    page: String? = null,
    duration: Long? = null,
    source: String? = null,
    size: String? = null,
    mode: String? = null,
) = event(eventName, "page" to page, "duration" to duration, "source" to source, "size" to size, "mode" to mode)

/** Emits whether the network is up, on every change. */
internal fun NetworkMonitor.netChangeFlow(): Flow<Boolean> = networkStateFlow

/** The play page overlay's state. */
internal fun HomePagerRouter.playPageState(): MusicPlayPageState = musicInAdState.value

/** The room player overlay's state (the small player over the room pages). */
internal fun HomePagerRouter.miniPlayerState(): RoomPlayPageState = roomPlayState.value

internal val MusicPlayPageState.isShown: Boolean get() = visible

internal val RoomPlayPageState.isShown: Boolean get() = visible

/** A toast; forceShow is the player's "show it even if one is showing" flag. */
internal fun ToastUtils.toast(message: String, forceShow: Boolean) = app.util.toast(message, true)

/** No ads for subscribers. */
internal fun AdManager.isAdFree(): Boolean = BillingManager.isPremium()

internal fun AdManager.preload(placement: String) = preloadAd(placement)

/** The player style in use (AppPrefs keeps it as the page style). */
internal var AppPrefs.playerStyle: Int
    get() = pageStyleType
    set(value) {
        pageStyleType = value
    }

/** Player styles are offered when the remote style list has any. */
internal val AppPrefs.playStyleEnabled: Boolean
    get() = PlayStyleListProvider().features.value.isNotEmpty()

/** Moves the style guide to the given step (2 shows the update guide, 4 is done). */
internal fun AppPrefs.updateStyleGuideStep(step: Int) {
    showDravoVoUpdateStyleGuide = step
}

/** The configured items of a style list. */
internal val AdvancedFunctionListConfig.functionList: List<AdvancedFunctionBean>
    get() = features.value

/** A player-page event with the page it came from. */
internal fun AnalyticsEvents.logGuideEvent(eventName: String, pageSource: String?) = event(eventName, "page" to pageSource)

internal fun AnalyticsEvents.logScreenEvent(eventName: String, page: String?, like: String? = null) =
    event(eventName, "page" to page, "like" to like)

internal fun AnalyticsEvents.logActionEvent(eventName: String, detail: String?) = event(eventName, "detail" to detail)
