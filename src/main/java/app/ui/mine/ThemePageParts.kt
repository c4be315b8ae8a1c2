package app.ui.mine

import androidx.lifecycle.viewModelScope
import app.config.ColorUtils
import app.theme.ThemeMode
import app.theme.getVariantName
import app.ui.widget.SingleChoiceItem
import app.util.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import personalise.PersonaliseDownloader
import personalise.PersonaliseSettingViewModel

/* What the theme page (ThemePageKt) uses under its own names. */

/** The routes the theme page opens. */
object PageRoute {
    val CustomThemePage: String get() = app.intent2.CustomThemePage.route
}

/** The theme's code as the events report it (its variant name). */
fun getVariantCode(mode: ThemeMode): String = mode.getVariantName()

/** A theme's name as the events report it ("third" → "Blue Ocean"). */
fun String.localizeThemeName(): String = with(ColorUtils) { this@localizeThemeName.localizeThemeName() }

/** An event with one value. */
fun AnalyticsEvents.sendEvent(eventName: String, value: String?) = sendEvent(eventName, "value" to value)

/** The string of this resource id in the app's language. */
fun Int.getLocalizedString(): String = app.compose.getLocalizedString(this)

/** The scope of the personalise page's downloads. */
val PersonaliseSettingViewModel.scope: CoroutineScope get() = viewModelScope

/**
 * Downloads the item's pack, then hands [onResult] the item and whether it is there. An item with no
 * pack to fetch (the built-in themes, whose pictures ship with the app) is there at once.
 */
fun CoroutineScope.downloadItem(item: SingleChoiceItem, showLoading: Boolean, onResult: (SingleChoiceItem, Boolean) -> Unit): Job =
    if (item.remoteData?.resDownloadUrl.isNullOrEmpty()) launch { onResult(item, true) }
    else PersonaliseDownloader.download(this, item) { ok -> onResult(item, ok) }
