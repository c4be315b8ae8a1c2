package personalise

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import com.raldanor.musicplayer.db.BaseDatabase
import java.io.File
import ads2.AdManager
import ads2.FeedAdHelper
import app.dallezo.PlayerThemes.pathCache
import app.dallezo.AppPrefs
import app.dallezo.PlayerThemes.themeCache
import app.dallezo.ViewModelStores
import app.dallezo.PlayerThemes.checkThemeFiles
import app.widget.musicplay.MusicPlayWidgetInfo
import app.config3.RamBlockConfig
import app.config5.AppInfo
import download.previewFilePath
import util.mainContext
import app.compose.toIntOrDefault
import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the state of the personalise screen. onCleared releases ads from the widget, app icon and
 * feed banner lists.
 */
class PersonaliseSettingViewModel : ViewModel() {

    /**
     * AppSettings is built on the first getScope call and reused after that, tied to
     * viewModelScope.
     */
    private val viewScope = lazy { ApplyingPageState(viewModelScope) }

    fun getScope(): ApplyingPageState = viewScope.value

    /** The apply overlay, as the player-style page calls it. */
    fun applyHandler(): ApplyingPageState = getScope()

    /**
     * A tab applied [item] from its grid (the cool-mode tab; [appliedKey] is the model now on, "not_selected" when it
     * was turned off): when the item is on, the hub plays its apply overlay for it, as it does for the other tabs'
     * styles (success animation, then the apply interstitial).
     */
    fun onItemApplied(item: SingleChoiceItem, appliedKey: String) {
        if (appliedKey == item.key) getScope().show(item, false) { _, _ -> }
    }

    var selectedTab by mutableStateOf(PersonaliseTab.TabPlayer)

    var playerStyle by mutableStateOf("player_style".run { AppPrefs.shouldShowRewardDialog(this) })

    val isShowingAd = mutableStateOf(false)

    var playerVersion by mutableStateOf(AppPrefs.getPageStyleType2().toString())

    val styleItems = SnapshotStateList<SingleChoiceItem>()

    // A preview counts as downloaded when its file exists and the stored record matches the current preview URL.
    fun checkPreviewState(item: SingleChoiceItem) {
        val url = item.previewUrl

        if (url != null && url.isNotEmpty()) {
            item.previewFilePath = item.previewFilePath()

            val key = item.key

            // The file and database check runs inside pathCache.getOrPut, keyed by
            // item.key.
            val downloaded = pathCache.getOrPut(key) {
                if (!url.isNullOrEmpty() && File(item.previewFilePath()).exists()) {
                    val data = BaseDatabase.instance.searchHistoryDao()
                        .getById("preview_player_$key")?.data ?: ""
                    return@getOrPut data == item.previewUrl
                }
                return@getOrPut false
            }

            item.previewDownloaded = mutableStateOf(downloaded)
        }
    }

    // Marks the item as needing a fresh download when its theme files are outdated or incomplete.
    fun updateItemState(item: SingleChoiceItem) {
        val downloaded = themeCache.getOrPut(item.key) {
            // A key that is not numeric becomes -1 before the theme file check.
            val key = toIntOrDefault(-1, item.key)
            val state = checkThemeFiles(key)

            when (state) {
                1 -> {
                    val data = BaseDatabase.instance.searchHistoryDao()
                        .getById("player_${item.key}")?.data ?: ""

                    val url = item.remoteData?.resDownloadUrl ?: ""

                    // An empty record gives false. Only a stored URL that differs from the current
                    // remote URL gives true.
                    data.isNotEmpty() && data != url
                }

                -1 -> false

                else -> true
            }
        }

        // These are new state objects. Anything still holding the old ones will not see these
        // values.
        if (downloaded) {
            item.isDownloading = mutableStateOf(false)
            item.needDownload = mutableStateOf(true)
            item.progress = mutableStateOf(0f)
        }
    }

    override fun onCleared() {
        ViewModelStores.remove("LockScreenStyleViewModel")
        FeedAdHelper.releaseAds(widgetItems)
        FeedAdHelper.releaseAds(appIconItems)
        FeedAdHelper.releaseAds(feedBanners)
    }

    /**
     * The cool mode tab is added only when extra features are not blocked, so the positions of the
     * later tabs shift. Use indexOfStyle and tabAt instead of fixed indices.
     */
    val tabs = mutableListOf<TabItem>().apply {
        add(TabItem(R.string.music_player, PersonaliseTab.TabPlayer))
        if (!RamBlockConfig().isExtraFeatureBlocked()) {
            add(TabItem(R.string.cool_mode, PersonaliseTab.TabCoolMode))
        }
        add(TabItem(R.string.theme, PersonaliseTab.TabTheme))
        add(TabItem(R.string.lock_screen_lyrics, PersonaliseTab.TabLockScreen))
        add(TabItem(R.string.widgets, PersonaliseTab.TabWidget))
        add(TabItem(R.string.app_icon, PersonaliseTab.TabAppIcon))
    }

    /**
     * Matches on tab.resId. Falls back to the first tab (0) when nothing matches.
     */
    fun indexOfStyle(position: Int): Int {
        var startPosition = 0
        tabs.forEach {
            if (it.tab.resId == position) {
                return startPosition
            }
            ++startPosition
        }

        return 0
    }

    /**
     * Throws if idx is outside tabs.
     */
    fun tabAt(idx: Int): PersonaliseTab = tabs[idx].tab

    var currentItem: SingleChoiceItem? = null

    /** The style the preview opens on: the one picked last. */
    val previewItem: SingleChoiceItem? get() = currentItem
    var selectedIndex: Int = 0

    val isApplying = mutableStateOf(false)

    /** Whether the custom-theme page shows over the personalise page. */
    val showCustomTheme = mutableStateOf(false)

    val isLoadingStyles = mutableStateOf(false)

    suspend fun initWidgetData() {
        // Loads only once. Once banners are present, later calls do nothing.
        if (feedBanners.isEmpty()) {
            val list = withContext(Dispatchers.IO) {
                AdManager.insertAdsWithDefaults("personalise_feed_banner", MusicPlayWidgetManager.widgetList, 2, createAdItem = { index ->
                    MusicPlayWidgetInfo("personalise_feed_banner$index").apply {
                        isAd = true
                        placementId = "personalise_feed_banner"
                        this.index = index
                    }
                })
            }
            // The list is built on Dispatchers.IO. Clearing first means a repeated fill replaces
            // the entries instead of adding more.
            mainContext {
                feedBanners.clear()
                feedBanners.addAll(list)
            }
        }
    }

    val widgetItems = SnapshotStateList<SingleChoiceItem>()

    val appIconItems = SnapshotStateList<SingleChoiceItem>()

    internal val feedBanners = SnapshotStateList<MusicPlayWidgetInfo>()

    companion object {
        /** Keys of the themes unlocked by a reward in this process. */
        val sharedItems: MutableList<String> = mutableListOf()

        // Lives in the companion object, so it is shared by all instances and outlives any one
        // view model.
        val cachedList = ArrayList<Any>()

        // Computed once per process. Later remote config changes do not affect it.
        private val dynamicStyleSupported: Boolean by lazy {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.M && AppInfo.getDensity() > 2f && !RamBlockConfig().isAnimBlocked()
        }

        fun isDynamicStyleEnabled() = dynamicStyleSupported
    }

    /** The device's feature switches under the name the style lists read them by. */
    object FeatureFlags {
        fun isDynamicStyleEnabled() = Companion.isDynamicStyleEnabled()
    }

    init {
        AdManager.preloadAd(placementId = "personalise_exit_inter")
        AdManager.preloadAd(placementId = "personalise_apply_inter")
    }
}
