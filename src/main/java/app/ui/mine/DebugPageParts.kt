package app.ui.mine

import account.AccountManager
import activation.AttributionStore
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.CommonLayoutWithTitleBar
import app.config5.AppInfo
import app.intent2.DebugLyricsSearchPage
import app.intent2.DebugRemoteConfigPage
import app.intent2.HomePagerRouter
import app.util.SettingsStore
import data.account.UserAccount
import kotlinx.coroutines.flow.MutableStateFlow

/** The debug page's frame: the title bar ("Debug", back closes the page) over [content]. */
@Composable
fun ColumnWithTitleBar(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) =
    CommonLayoutWithTitleBar(title = "Debug", modifier = modifier, content = content)

/** The country the app works for: the debug override when one is set, else the device's. */
fun AppInfo.getCountry(): String = SettingsStore.debugCountry.ifEmpty { AttributionStore.countryCode }

/** Whether a user is logged in. */
val AccountManager.loginState: MutableStateFlow<Boolean> get() = loggedInState

/** The logged-in user's account. */
fun AccountManager.currentUser(): UserAccount = accountService

fun AttributionStore.getChannel(): String = spChannel
fun AttributionStore.getSubChannel(): String = spSubChannel
fun AttributionStore.getDid(): String = spDid
fun AttributionStore.getSidBucket(): Int = sidBucket

/** The debug page's tools. */
object FixAction {
    /** Drops the remote config and fetches it again. */
    fun initConfig() = InitConfigAction()
    fun openAdInspector() = OpenAdInspectorAction()
    /** Forgets the GDPR consent, so the form is asked again. */
    fun resetConsent() = ResetConsentAction()
    fun openRemoteConfig() = HomePagerRouter.navigate(DebugRemoteConfigPage.route)
    fun openLyricsSearch() = HomePagerRouter.navigate(DebugLyricsSearchPage.route)
    /** Deletes the downloaded player and lock-screen styles and forgets their states. */
    fun clearCaches() = ClearCachesAction()
}

/** The debug-mode switch of the debug page (the stored is_debug_mode flag). */
var SettingsStore.debugMode: Boolean
    get() = isDebugMode
    set(value) { isDebugMode = value }

/** The activity in front, if any. */
fun app.util.ActivityTracker.getCurrentActivity(): android.app.Activity? = currentActivity
