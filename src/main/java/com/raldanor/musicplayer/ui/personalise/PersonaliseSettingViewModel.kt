/*
 * Builds and holds the state for a personalisation screen with five tabs: player styles, a
 * cool-mode tab, themes, lock-screen styles and widgets. initPlayStyleData and initThemeData each
 * build a built-in catalogue of CoolModeItemInfo entries on the IO dispatcher. They merge or
 * replace it with a remotely loaded function list, filter it, and then swap the result into a
 * snapshot list on the main thread. For each player style, shared caches in PlayerStyleManager
 * decide whether its resource or preview video still needs downloading. Compose-backed flags
 * control the preview and custom-theme pages, and download delegates resource fetching to
 * downloadStyleResource.
 */
package com.raldanor.musicplayer.ui.personalise

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads2.AdManager
import app.context.AppContext
import app.compose.getLocalizedString as getString
import com.raldanor.base.toIntOrDefault
import com.raldanor.base.withMain
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.utils.AppViewModelStore
import com.raldanor.musicplayer.R
import compat.PlayerStyleCompat
import device.DeviceInfo
import model.CoolModeItemInfo
import remote.PlayStyleConfigLoader
import remote.ThemeConfigLoader
import remote.createPlayStyleItem
import app.util.SettingsStore as AppSettings
import settings.PlayerStyleManager
import theme.DefaultThemeColors
import theme.FieryThemeColors
import theme.GreenThemeColors
import theme.OceanThemeColors
import theme.RainforestThemeColors
import theme.RecordThemeColors
import theme.ThemeType
import theme.ThemeUtils
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class PersonaliseSettingViewModel : ViewModel() {
    init {
        // Starts loading the exit interstitial as soon as the ViewModel is created, so it can be
        // ready by the time the screen is left.
        AdManager.loadAd("personalise_exit_inter")
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives any single
         * ViewModel for the life of the process.
         */
        val rewardedThemeItemList: MutableList<String> = mutableListOf()
        /**
         * Evaluated once, when the class is first loaded: true only above API 23 and when the
         * device level is greater than 2. It gates the animated styles added in initPlayStyleData
         * and the remote styles of type "video".
         */
        val showDynamicAni = Build.VERSION.SDK_INT > Build.VERSION_CODES.M && DeviceInfo.getDeviceLevel() > 2
    }

    /**
     * Order here defines tab positions 0 to 4, which findIndexByTabType and findTabTypeByIndex
     * translate to and from.
     */
    private val tabItems = listOf<TabItem>(
        TabItem(R.string.player_style, PersonaliseTab.TabPlayer),
        TabItem(R.string.cool_model, PersonaliseTab.TabCoolMode),
        TabItem(R.string.theme, PersonaliseTab.TabTheme),
        TabItem(R.string.lock_screen_style, PersonaliseTab.TabLockScreen),
        TabItem(R.string.widget, PersonaliseTab.TabWidget)
    )

    fun getTabItems(): List<TabItem> = tabItems

    /**
     * Returns the position of the first tab whose type has a matching tabType, for example 2 for
     * the theme tab. An unknown value falls back to 0, the player-style tab.
     */
    fun findIndexByTabType(tabType: Int): Int {
        tabItems.forEachIndexed { index, tabItem ->
            if (tabItem.type.tabType == tabType) {
                return index
            }
        }
        return 0
    }

    fun findTabTypeByIndex(index: Int): PersonaliseTab {
        // Throws IndexOutOfBoundsException for any index outside 0..4; callers must pass a
        // position taken from tabItems.
        val tabItem = tabItems[index]
        return tabItem.type
    }

    /**
     * Private mutable backing lists; the public getters hand out the same SnapshotStateList
     * instances, so Compose readers recompose when the init methods refill them.
     */
    private val _playStyleData: SnapshotStateList<CoolModeItemInfo> = mutableStateListOf()
    private val _themeData: SnapshotStateList<CoolModeItemInfo> = mutableStateListOf()

    val playStyleData: SnapshotStateList<CoolModeItemInfo>
        get() = _playStyleData

    val themeData: SnapshotStateList<CoolModeItemInfo>
        get() = _themeData

    /**
     * Each private delegate is a Compose state, so writes through the public property trigger
     * recomposition of readers.
     */
    private var _showPlayStylePreviewPage by mutableStateOf(false)
    var showPlayStylePreviewPage: Boolean
        get() = _showPlayStylePreviewPage
        set(showPlayStylePreviewPage) {
            _showPlayStylePreviewPage = showPlayStylePreviewPage
        }

    private var _showLockStylePreviewPage by mutableStateOf(false)
    var showLockStylePreviewPage: Boolean
        get() = _showLockStylePreviewPage
        set(showLockStylePreviewPage) {
            _showLockStylePreviewPage = showLockStylePreviewPage
        }


    private var _showCustomThemePage by mutableStateOf(false)
    var showCustomThemePage: Boolean
        get() = _showCustomThemePage
        set(showCustomThemePage) {
            _showCustomThemePage = showCustomThemePage
        }

    /**
     * Read from settings only once, at construction; later changes to the setting are not picked
     * up unless the property is assigned.
     */
    private var _playStyleShowVipIcon by mutableStateOf(AppSettings.isShowVipIcon("player_style"))
    var playStyleShowVipIcon: Boolean
        get() = _playStyleShowVipIcon
        set(playStyleShowVipIcon) {
            _playStyleShowVipIcon = playStyleShowVipIcon
        }

    /**
     * Seeded from the stored play style type converted to a String, to match the String keys of
     * CoolModeItemInfo; assigning it does not write back to settings here.
     */
    private var _selectPlayStyleType: String by mutableStateOf(
        AppSettings.getPlayStyleType().toString()
    )

    var selectPlayStyleType: String
        get() = _selectPlayStyleType
        set(selectPlayStyleType) {
            _selectPlayStyleType = selectPlayStyleType
        }



    /**
     * Plain fields, not Compose state, so changing them does not by itself cause recomposition.
     */
    var selectPlayStyleTab: Int  = 0
    var clickChoiceItem: CoolModeItemInfo? = null


    fun checkPlayerStylePreviewDownloadOrNot(item: CoolModeItemInfo) {
        // Items without a preview video get neither a previewPath nor a previewDownloaded state.
        if(item.previewVideoUrl.isNullOrEmpty()){
            return
        }

        item.previewPath = "${AppContext.context.filesDir}/personalise/player/preview_${item.key}.mp4"
        // The cached result per key means the file check and database lookup run only once per
        // style key for the shared cache's lifetime. The value is true only when the preview file
        // exists and the URL stored under "preview_player_<key>" equals the item's current
        // previewVideoUrl.
        val needDownload = PlayerStyleManager.previewDownloadedCache.getOrPut(item.key) {
            var download = false

            val path = "${AppContext.context.filesDir}/personalise/player/preview_${item.key}.mp4"
            if (!item.previewVideoUrl.isNullOrEmpty() && File(path).exists()) {
                val key = "preview_player_${item.key}"
                val info = BaseDatabase.instance.cacheDao().getCacheInfo(key)
                download = (info?.data ?: "") == item.previewVideoUrl
            }

            download
        }
        // A fresh state object is assigned on every call, so the item always carries the cached
        // result even if it was created again.
        item.previewDownloaded = mutableStateOf(needDownload)

    }


    fun checkPlayerStyleNeedDownload(item: CoolModeItemInfo) {
        // Cached per style key in PlayerStyleManager. Resource state -1 means no download. State 1
        // compares the URL stored under "player_<key>" with the remote download URL: stored "u1"
        // against remote "u2" gives true, equal URLs give false, and an empty stored URL gives
        // false. Any other state means a download is needed.
        val needDownload = PlayerStyleManager.needDownloadCache.getOrPut(item.key) {
            var download = false
            val state = PlayerStyleManager.getResourceState(item.key.toIntOrDefault(-1))
            if (state == -1) {
                download = false
            } else if (state == 1) {

                val key = "player_${item.key}"
                val info = BaseDatabase.instance.cacheDao().getCacheInfo(key)
                val url = info?.data ?: ""
                if (url.isEmpty()) {
                    download = false
                } else {
                    download = url != (item.remoteConfig?.resDownloadUrl ?: "")
                }

            } else {
                download = true
            }
            download
        }
        // Only a positive result touches the item; when no download is needed, its existing
        // download fields are left as they were.
        if (needDownload) {
            item.needDownload = mutableStateOf(true)
            item.isDownloading = mutableStateOf(false)
            item.downloadProgress = mutableStateOf(0f)
        }
    }

    fun initPlayStyleData() {
        // A non-empty list means data was already loaded, so repeated calls from recomposition do
        // nothing.
        if (!_playStyleData.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Built-in styles keyed by the English name that remote function list entries use in
            // item.name.
            val dynamicItemMap: MutableMap<String, CoolModeItemInfo> = mutableStateMapOf(
                "Cool Switch" to CoolModeItemInfo(
                    "8",
                    R.drawable.icon_play_style_nine_bg,
                    isShowVip = true,
                    title = getString(R.string.cool_switch)
                ),
                "Full-screen Cover" to CoolModeItemInfo(
                    "0",
                    R.drawable.icon_play_page_style_second,
                    title = getString(R.string.full_screen_cover)
                ),
                "Spectrum Animation" to CoolModeItemInfo(
                    "1",
                    R.drawable.icon_play_page_style_default,
                    title = getString(R.string.spectrum_animation)
                )
            )

            if (showDynamicAni) {
                dynamicItemMap["Rhythmic Lines"] = CoolModeItemInfo(
                    "6",
                    R.drawable.icon_play_style_rhythmic_lines_bg,
                    title = getString(R.string.rhythmic_lines),
                )
                dynamicItemMap["Dynamic Cover"] = CoolModeItemInfo(
                    "2",
                    R.drawable.icon_play_style_dynamic_cover_bg,
                    isShowVip = true,
                    title = getString(R.string.dynamic_cover)
                )
                dynamicItemMap["Shader Art"] = CoolModeItemInfo(
                    "5",
                    R.drawable.icon_play_style_shader_art_bg,
                    title = getString(R.string.shader_art),
                )
                dynamicItemMap["Colorful Silk"] = CoolModeItemInfo(
                    "7",
                    R.drawable.icon_play_style_colorful_silk_bg,
                    title = getString(R.string.colorful_silk),
                )
                dynamicItemMap["Star Orbit"] = CoolModeItemInfo(
                    "11",
                    R.drawable.icon_play_style_star_orbit_bg,
                    title = getString(R.string.star_orbit),
                )
                dynamicItemMap["Star Cluster"] = CoolModeItemInfo(
                    "12",
                    R.drawable.icon_play_style_star_cluster_bg,
                    title = getString(R.string.star_cluster),
                )
                dynamicItemMap["Ripple Pattern"] = CoolModeItemInfo(
                    "13",
                    R.drawable.icon_play_style_ripple_pattern_bg,
                    title = getString(R.string.ripple_pattern),
                )
                dynamicItemMap["Diamond Sparkles"] = CoolModeItemInfo(
                    "14",
                    R.drawable.icon_play_style_diamond_sparkles_bg,
                    title = getString(R.string.diamond_sparkles),
                )
                dynamicItemMap["Neon Colour"] = CoolModeItemInfo(
                    "15",
                    R.drawable.icon_play_style_neon_colour_bg,
                    title = getString(R.string.neon_colour),
                )
            }
            val mData: MutableList<CoolModeItemInfo> = mutableListOf()
            // The config is resolved lazily from PlayStyleConfigLoader on first access, which
            // happens on the next line while still on the IO dispatcher.
            val adRemoteConfig: AdvancedFunctionListConfig by lazy(PlayStyleConfigLoader)
            val functionList = adRemoteConfig.getFunctionList()
            // When the remote list is non-empty, it alone decides which styles appear and in what
            // order, and built-in styles it does not name are dropped. When it is empty, every
            // built-in entry is shown.
            if (functionList.isNotEmpty()) {
                functionList.forEach { item ->
                    var mItem = dynamicItemMap[item.name]

                    // A built-in style takes its VIP flag, label, amount and preview URL from the
                    // remote entry before the download check runs.
                    if (mItem != null) {
                        mItem.isShowVip = item.isVip
                        mItem.label = item.label
                        mItem.updateAmount(item.amount)
                        mItem.previewVideoUrl = item.video
                        checkPlayerStyleNeedDownload(mItem)
                    } else {
                        // 无远程配置时取单一配置
                        val fromSingle = item.remote == null
                        val info: DynamicStyleRemoteConfig? = if (item.remote != null) item.remote else item.single

                        // Entries whose config has show == -1 are hidden.
                        if (info == null || info.show == -1) {
                            return@forEach
                        }
                        if (fromSingle) {
                            // Keys from a single config must parse to an integer from 0 to 24. A
                            // non-numeric key becomes -1 and is skipped.
                            val index = info.key.toIntOrDefault(-1)
                            if (index < 0 || index > 24) {
                                return@forEach
                            }
                        } else {
                            // A remote config is kept only if PlayerStyleManager knows a style
                            // type for its key, and styles of type "video" also require
                            // showDynamicAni.
                            val designStyle = PlayerStyleManager.getStyleType(info.key.toIntOrDefault(-1))
                            if (designStyle.isEmpty()) {
                                return@forEach
                            } else {
                                if (designStyle == "video") {
                                    if (!showDynamicAni) {
                                        return@forEach
                                    }
                                }
                            }
                        }

                        // An existing pendingStyleItem is reused only when its key equals the
                        // config key; otherwise a new item is built from the entry and checked for
                        // a resource download.
                        mItem = pendingStyleItem
                        if (mItem == null || mItem.key != info.key) {
                            mItem = createPlayStyleItem(item)
                            checkPlayerStyleNeedDownload(mItem)
                        }
                    }
                    // Every kept item, whether built-in or remote, gets its preview state resolved
                    // before being added.
                    checkPlayerStylePreviewDownloadOrNot(mItem)

                    mData.add(mItem)
                }
            } else {
                dynamicItemMap.values.forEach {
                    mData.add(it)
                }
            }
            // Android 9 以下过滤掉不支持的风格
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                // Removes every item whose key matches any listed key; the comparison is by the
                // String form of the key.
                PlayerStyleCompat.unsupportedBelowP.forEach { styleKey ->
                    mData.removeAll { it.key == styleKey.toString() }
                }
            }

            // MX 站才有的风格
            if (DeviceInfo.getCountry() != "MX") {
                mData.removeAll {  it.key == "3" }
            }

            // The list is cleared and refilled in one main-thread block, so observers see the
            // complete replacement rather than the IO-thread work in progress.
            withMain {
                _playStyleData.clear()
                _playStyleData.addAll(mData)
            }
        }
    }

    fun initThemeData() {
        if (!_themeData.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Theme keys come from ThemeUtils for each ThemeType, and the map keys are the names
            // matched against remote entries.
            val dynamicItemMap: Map<String, CoolModeItemInfo> = mapOf(
                "Muso Style" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Default),
                    R.drawable.theme_page,
                    title = getString(R.string.muso_style),
                    ellipseBg = DefaultThemeColors.ellipseBg
                ),
                "Radiant Nights" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Second),
                    R.drawable.theme_page_2,
                    title = getString(R.string.radiant_nights),
                    ellipseBg = DefaultThemeColors.secondEllipseBg
                ),
                "Blue Ocean" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Third),
                    OceanThemeColors.previewImage,
                    title = getString(R.string.blue_ocean),
                    ellipseBg = OceanThemeColors.ellipseBg
                ),
                "Fiery Rhythms" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Fourth),
                    FieryThemeColors.previewImage,
                    title = getString(R.string.fiery_rhythms),
                    ellipseBg = FieryThemeColors.ellipseBg
                ),
                "Rainforest" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Five),
                    RainforestThemeColors.previewImage,
                    title = getString(R.string.rainforest),
                    ellipseBg = RainforestThemeColors.ellipseBg
                ),
                "Green Vibe" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Six),
                    GreenThemeColors.previewImage,
                    title = getString(R.string.green_vibe),
                    ellipseBg = GreenThemeColors.ellipseBg
                ),
                "Record Revival" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Seven),
                    RecordThemeColors.previewImage,
                    title = getString(R.string.record_revival),
                    ellipseBg = RecordThemeColors.ellipseBg
                ),
                "Customize" to CoolModeItemInfo(
                    ThemeUtils.getThemeKey(ThemeType.Custom),
                    R.drawable.pic_theme_custom,
                    title = getString(R.string.customize)
                ),
            )
            val adRemoteConfig: AdvancedFunctionListConfig by lazy(ThemeConfigLoader)
            val functionList = adRemoteConfig.getFunctionList()
            val mData: MutableList<CoolModeItemInfo> = mutableListOf()
            // Remote entries that do not name one of the eight built-in themes are ignored, so the
            // remote list can only reorder, relabel or hide themes.
            if (functionList.isNotEmpty()) {
                functionList.forEach { item ->
                    val mItem = dynamicItemMap[item.name]
                    if (mItem != null) {
                        // The custom theme always gets an empty amount, whatever amount the remote
                        // entry carries.
                        if (item.name == "Customize") {
                            mItem.isShowVip = item.isVip
                            mItem.label = item.label
                            mItem.updateAmount("")
                        } else {
                            mItem.isShowVip = item.isVip
                            mItem.label = item.label
                            mItem.updateAmount(item.amount)
                        }
                        mData.add(mItem)
                    }
                }
            } else {
                // With no remote list, every built-in theme is shown.
                dynamicItemMap.forEach {
                    mData.add(it.value)
                }
            }
            withMain {
                _themeData.clear()
                _themeData.addAll(mData)
            }
        }
    }

    fun download(
        tag: String,
        info: CoolModeItemInfo,
        url: String,
        tempFile: File,
        finalFile: File,
        md5: Int,
        checkExist: (String) -> Boolean,
        onFinish: (Boolean, CoolModeItemInfo) -> Unit
    ) {
        // Passes all arguments through unchanged, together with viewModelScope as the scope to
        // use.
        downloadStyleResource(
            viewModelScope,
            tag,
            info,
            url,
            tempFile,
            finalFile,
            md5,
            checkExist,
            onFinish
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Asks AppViewModelStore to clear whatever it holds under the name
        // "LockScreenStyleViewModel" when this ViewModel is cleared.
        AppViewModelStore.clearViewModel("LockScreenStyleViewModel")
    }
}
