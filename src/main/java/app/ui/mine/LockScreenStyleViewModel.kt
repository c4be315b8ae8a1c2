/*
 * Builds the list of lock-screen style choices for the style page. On creation it reads the
 * lock-style config on the IO dispatcher, merges the one local default entry with the config
 * entries, and marks each item's download and preview state through the companion helpers. It then
 * passes the list to AdManager.insertAdsWithDefaults and hands the result to LockScreenInitJob.
 * The companion caches the download and preview answers per key for the whole process, so each
 * key's files and saved URLs are checked only once. UI state lives in Compose MutableState, and
 * onCleared destroys any ad items left in adList.
 */
package app.ui.mine

import activity.lockStylePreviewPath
import ads2.AdItem
import ads2.AdManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.compose.parseIntOrDefault
import app.compose.withIoContext
import app.config.CoolModeListProvider
import app.config.LockStyleListProvider
import app.config.PlayStyleListProvider
import app.config.SoundEffectsListProvider
import app.config.ThemeListProvider
import app.dallezo.AppPrefs
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig
import com.raldanor.musicplayer.db.BaseDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import personalise.PersonaliseDownloader
import personalise.PersonaliseSettingViewModel
import personalise.configList
import app.ui.widget.isAd
import app.ui.widget.setRefreshAd

class LockScreenStyleViewModel : ViewModel() {
    /**
     * Flag pair for the UI, written only through setVisibilityState or act_setValues.
     */
    val visibilityState: MutableState<Pair<Boolean, Boolean>> = mutableStateOf(Pair(false, false))

    var loaded = false

    val showDialog = mutableStateOf(false)
    val adList = SnapshotStateList<SingleChoiceItem>()
    /**
     * Starts from the reward-dialog preference for lock_screen; _selectedStyle and selectEnabled
     * return this same state object.
     */
    val selectedStyle = mutableStateOf(AppPrefs.shouldShowRewardDialog("lock_screen"))
    val currentId = mutableStateOf(AppPrefs.getLockScreenStyleType2())

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Adds the stored style id to the process-wide loadedIds set before the list is built.
            loadedIds.add(AppPrefs.getLockScreenStyleType2())
            // The only local entry: a config named "Muso Screen" maps to the default item with key
            // 0, and every other config name goes through the remote branch.
            val list = mapOf("Muso Screen" to SingleChoiceItem(key = "0", name = getLocalizedString(R.string.default_lock_screen)))

            val currList = ArrayList<SingleChoiceItem>()
            lazy(PlayStyleListProvider)
            lazy(CoolModeListProvider)
            lazy(ThemeListProvider)
            // Reading .value below runs LockStyleListProvider to produce the config list.
            val lockStyleConfig: Lazy<AdvancedFunctionListConfig> = lazy(LockStyleListProvider)
            lazy(SoundEffectsListProvider)

            val listConfig = lockStyleConfig.value.configList
            val options = PersonaliseSettingViewModel.sharedItems
            // When this flag is false, previewUrl stays null and applyPreviewLock returns early
            // without touching the item.
            val item1 = PersonaliseSettingViewModel.FeatureFlags.isDynamicStyleEnabled()
            if (listConfig.isNotEmpty()) {
                listConfig.forEach { config ->
                    val item = list[config.name]
                    // A matched local item is updated in place with the config's values, not
                    // copied.
                    if (item != null) {
                        item.needVip = config.vip
                        item.label = config.label
                        item.amount = config.amount
                        item.previewUrl = if (item1) config.video else null
                        item.modelUrl = config.pic
                        item.applyDownloadState()
                        item.applyPreviewLock()
                        // realIndex is the item's position before ads are inserted; for example,
                        // the third item added gets 2.
                        item.realIndex = currList.size
                        currList.add(item)
                    } else {
                        // remote wins over single, and isOnLine records whether the remote field
                        // was present.
                        val remoteData: DynamicStyleRemoteConfig? = config.remote ?: config.single
                        var isOnLine = config.remote != null
                        // An entry whose show is -1 is left out.
                        if (remoteData != null && remoteData.show != -1) {
                            if (!isOnLine) {
                                // Single (non-remote) configs are kept only for keys 0 through 5.
                                val isKnownKey = when (remoteData.key) {
                                    "0", "1", "2", "3", "4", "5" -> true
                                    else -> false
                                }
                                if (!isKnownKey) {
                                    return@forEach
                                }
                            } else {
                                // Remote keys must parse to 1000..1199. For example, "1050"
                                // passes, while "1200", "999" or a non-number (parsed as -1) is
                                // skipped.
                                val index = parseIntOrDefault(-1, remoteData.key)
                                val prefix = if (index in 1000 until 1200) "video" else ""
                                if (prefix.isEmpty()) {
                                    return@forEach
                                }
                            }
                            // Keys 1 to 5 get localized names; any other key, including every
                            // accepted remote key, falls back to the config name through ifEmpty.
                            val name = when (remoteData.key) {
                                "1" -> getLocalizedString(R.string.lock_screen_simple)
                                "2" -> getLocalizedString(R.string.lock_screen_daily)
                                "3" -> getLocalizedString(R.string.lock_screen_panel)
                                "4" -> getLocalizedString(R.string.lock_screen_focus)
                                "5" -> getLocalizedString(R.string.lock_screen_local)
                                else -> ""
                            }
                            // The also chain runs before add, so currList.size is exactly the
                            // index this item will take.
                            currList.add(
                                SingleChoiceItem(
                                    key = remoteData.key,
                                    amount = config.amount,
                                    label = config.label,
                                    needVip = config.vip,
                                    name = name.ifEmpty { config.name },
                                    remoteData = remoteData,
                                    previewUrl = if (item1) config.video else null
                                ).also { it.applyDownloadState() }.also { it.applyPreviewLock() }.also { it.realIndex = currList.size })
                        }
                    }
                }
            } else {
                // With an empty config, only the default item is listed, at index 0.
                list.values.forEach {
                    it.realIndex = currList.size
                    currList.add(it)
                }
            }
            AdManager.insertAdsWithDefaults("personalise_feed_banner", currList, 3, createAdItem = LockScreenAdItemFactory).let {
                withIoContext {
                    // The job gets this view model and the list with ads, and is run directly
                    // through invokeSuspend in an IO context.
                    LockScreenInitJob(this@LockScreenStyleViewModel, it, null).invokeSuspend(Unit)
                }
            }
        }
    }

    /**
     * A destroy that throws is swallowed, but the forEach stops there, so the ads after it are not
     * destroyed.
     */
    override fun onCleared() {
        runCatching {
            adList.forEach {
                (it as? AdItem)?.destroy()
            }
        }
    }

    /** The names the lock-screen pages use for these states. */
    val selectedId: MutableState<String> get() = currentId
    /**
     * Both getters return selectedStyle itself, so a write through any of the three names is seen
     * by all.
     */
    val _selectedStyle: MutableState<Boolean> get() = selectedStyle
    val selectEnabled: MutableState<Boolean> get() = selectedStyle

    fun setVisibilityState(value: Pair<Boolean, Boolean>) = act_setValues(value)

    /** The styles offered, without ad tiles. */
    fun getStyleList(): List<SingleChoiceItem> = getNonAdItems()

    fun act_setValues(value: Pair<Boolean, Boolean>) {
        visibilityState.value = value
    }

    /**
     * Drops the show_lyrics entry and any ad entries, returning a new list that later changes to
     * adList do not affect.
     */
    fun getNonAdItems() = adList.filterTo(ArrayList()) {
        it.key != "show_lyrics" && !it.isAd()
    }

    companion object {
        /**
         * Shared by every instance and kept after onCleared, since it lives in the companion.
         */
        val loadedIds = mutableSetOf<String>()

        /** Styles unlocked in this process (by a reward or as already loaded). */
        val supportedStyleIds: Set<String> get() = loadedIds

        /**
         * Per-key caches: the first answer for a key is reused for the rest of the process, even
         * if that key's URLs change later.
         */
        val downloadedFlags = mutableMapOf<String, Boolean>()
        val previewFlags = mutableMapOf<String, Boolean>()

        /**
         * Only items with a preview URL get previewFilePath and previewDownloaded set; the others
         * keep their defaults.
         */
        fun SingleChoiceItem.applyPreviewLock() {
            val url = previewUrl
            if (url.isNullOrEmpty()) return
            val item = this
            item.previewFilePath = lockStylePreviewPath(item.key)
            // True only when the preview file exists and the URL saved under preview_lock_<key>
            // equals the current preview URL, meaning the stored preview is current.
            val needsPreview = previewFlags.getOrPut(item.key) {
                if (item.previewUrl.isNullOrEmpty()) {
                    false
                } else {
                    val filePath = lockStylePreviewPath(item.key)
                    if (File(filePath).exists()) {
                        val dbKey = "preview_lock_${item.key}"
                        val lastUrl = BaseDatabase.instance.searchHistoryDao().getById(dbKey)?.data ?: ""
                        lastUrl == item.previewUrl
                    } else {
                        false
                    }
                }
            }
            item.previewDownloaded = mutableStateOf(needsPreview)
        }

        fun SingleChoiceItem.applyDownloadState() {
            // True when a resource URL exists and either the file is missing, or the URL saved
            // under lockscreen_<key> is non-empty and differs. For example, saved "a" with remote
            // "b" gives true, while an existing file with no saved URL counts as current.
            val needsDownload = downloadedFlags.getOrPut(this.key) {
                if (this.remoteData?.resDownloadUrl.isNullOrEmpty()) return@getOrPut false
                if (!PersonaliseDownloader.lockStyleFile(this.key).exists()) {
                    return@getOrPut true
                }
                val lastUrl =
                    BaseDatabase.instance.searchHistoryDao().getById("lockscreen_${this.key}")?.data
                        ?: ""
                return@getOrPut lastUrl.isNotEmpty() && this.remoteData?.resDownloadUrl != lastUrl
            }

            // Only items that need a download get fresh states (not downloading, progress 0); the
            // others keep the states they already had.
            if (needsDownload) {
                this.needDownload = mutableStateOf(true)
                this.isDownloading = mutableStateOf(false)
                this.progress = mutableStateOf(0f)
            }
        }
    }
}

/** The lock-screen style view model under the name its pages use. */
typealias LockScreenViewModel = LockScreenStyleViewModel
