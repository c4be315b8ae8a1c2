/*
 * Builds the list of lock screen styles for this screen and holds the dialog, VIP and selection
 * flags the UI observes. On construction it runs initData on the IO dispatcher. initData reads the
 * remote function list, turns each usable entry into a CoolModeItemInfo, marks whether its
 * resource or preview video must be downloaded, and then replaces itemList on the main thread.
 * Download checks are memoised per item id in companion maps, so every instance shares them for as
 * long as the class stays loaded.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.compose.getLocalizedString as getString
import com.raldanor.base.parseInt
import app.compose.withMainContext
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.ui.personalise.PersonaliseUtils

import app.util.SettingsStore as AppSettings
import app.context.AppContext
import coolmode.CoolModeItemInfo
import remoteconfig.AdvancedFunctionListConfigLoader

import java.io.File

class LockScreenStyleViewModel : ViewModel() {

    /**
     * Plain field, not Compose state, so changing it does not trigger recomposition.
     */
    var showPermissionSetting = false
    var showPermissionDialog by mutableStateOf(false)
    var showRewardDialog by mutableStateOf(false)
    val itemList = mutableStateListOf<CoolModeItemInfo>()

    var showVipIcon by mutableStateOf(AppSettings.shouldShowVipIcon("lock_screen"))

    var lockStyleType by mutableStateOf(
        AppSettings.lockStyleType
    )

    companion object {
        // Style ids the user may use, shared by all instances; init seeds it with the currently
        // selected style.
        var hasRewardLockStyle: MutableSet<String> = mutableSetOf()

        //已经检测过锁屏是否需要下载
        val hasCheckNeedDownloadList = mutableMapOf<String, Boolean>()

        //已经检测过锁屏预览限时是否需要下载
        val hasCheckPreviewDownloadList = mutableMapOf<String, Boolean>()

    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            hasRewardLockStyle.add(AppSettings.lockStyleType)
            initData()
        }
    }

    /**
     * Items without a preview video return early, leaving localPath and previewDownloaded
     * untouched. Otherwise the preview counts as downloaded only if the file exists and the URL
     * stored under "preview_lock_<id>" equals the current video. The first result is cached per id
     * and reused afterwards.
     */
    private fun checkLockStylePreviewDownloadOrNot(cItem: CoolModeItemInfo) {
        val previewUrl = cItem.video
        if (previewUrl.isNullOrEmpty()) {
            return
        }
        cItem.localPath = PersonaliseUtils.getFilePath(cItem.id)
        val downloaded = hasCheckPreviewDownloadList[cItem.id] ?: let {
            val isDownloaded = !cItem.video.isNullOrEmpty() && File(
                PersonaliseUtils.getFilePath(
                    cItem.id
                )
            ).exists() && getLastLockPreviewUrl(cItem.id) == cItem.video
            hasCheckPreviewDownloadList[cItem.id] = isDownloaded
            isDownloaded
        }
        // A fresh state object is assigned on every call, so anything observing the previous
        // object is not updated.
        cItem.previewDownloaded = mutableStateOf(downloaded)
    }

    /**
     * Only items with a non-empty resDownloadUrl can need a download. For example, a missing mp4
     * gives true. If the file exists and the stored URL is empty, the result is false. If the file
     * exists and the stored URL differs from the current one, the result is true.
     */
    private fun checkResourceNeedDownload(cItem: CoolModeItemInfo) {
        //只有动态锁屏才需要去判断是否需要下载
        val check = hasCheckNeedDownloadList[cItem.id] ?: let {
            val url = cItem.remote?.resDownloadUrl.orEmpty()
            var needDownload = false
            if (url.isNotEmpty()) {
                //动态锁屏
                val dir = File(AppContext.context.cacheDir, "lock_style")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val path = "$dir/${cItem.id}.mp4"
                //判断是否需要下载
                needDownload = if (!File(path).exists()) {
                    true
                } else {
                    val cacheUrl = getLastLockScreenDownloadUrl(cItem.id)
                    val cacheValid = cacheUrl.isNotEmpty()
                    // An empty stored URL is treated as a match, so an existing file is then kept.
                    val noCache = cacheValid && url != cacheUrl
                    noCache
                }
            }
            hasCheckNeedDownloadList[cItem.id] = needDownload
            needDownload
        }
        // When the check is false, the item's download fields keep whatever values they already
        // had.
        if (check) {
            cItem.needDownload = mutableStateOf(true)
            cItem.downloading = mutableStateOf(false)
            cItem.progress = mutableStateOf(0f)
        }
    }

    private fun getLastLockPreviewUrl(lockId: String): String {
        val key = "preview_lock_$lockId"
        return BaseDatabase.instance.cacheDao().queryById(key)?.data ?: ""
    }

    private fun getLastLockScreenDownloadUrl(lockId: String): String {
        val key = "lockscreen_$lockId"
        return BaseDatabase.instance.cacheDao().queryById(key)?.data ?: ""
    }

    fun getStyleList(): List<CoolModeItemInfo> {
        val list = itemList.filter {
            // The synthetic lyrics entry that initData prepends is hidden from callers.
            it.id != "show_lyrics"
        }
        return list
    }

    suspend fun initData() {
        val lockList = mapOf(
            "Muso Screen" to CoolModeItemInfo(
                "0",
                R.drawable.icon_screen_lock_style,
                name = getString(R.string.muso_screen)
            ),
        )

        val newList = mutableListOf<CoolModeItemInfo>()

        val lockScreenConfig = lazy(AdvancedFunctionListConfigLoader).value.functionList
        if (lockScreenConfig.isNotEmpty()) {
            lockScreenConfig.forEach {
                // Config entries whose name matches the built-in map reuse that item and overwrite
                // it with the remote values. The map is rebuilt on each call.
                val cItem = lockList[it.name]
                if (cItem != null) {
                    cItem.vip = it.isVip
                    cItem.label = it.label
                    cItem.updateAmount(it.amount)
                    cItem.video = it.video
                    checkResourceNeedDownload(cItem)
                    checkLockStylePreviewDownloadOrNot(cItem)
                    newList.add(cItem)
                } else {
                    // A bean without a remote style falls back to its single style
                    val remote: DynamicStyleRemoteConfig?
                    val isSingle: Boolean
                    // A remote style takes precedence over the single style when both are present.
                    if (it.remote != null) {
                        remote = it.remote
                        isSingle = false
                    } else {
                        remote = it.single
                        isSingle = true
                    }
                    // A show value of -1 hides the entry entirely.
                    if (remote != null && remote.show != -1) {
                        if (isSingle) {
                            // Single styles are kept only for keys "0" to "5".
                            val support = when (remote.key) {
                                "0", "1", "2", "3", "4", "5" -> true
                                else -> false
                            }
                            if (!support) {
                                return@forEach
                            }
                        } else if (getLockStyleUIType(remote.key).isNullOrEmpty()) {
                            return@forEach
                        }
                        val getName = when (remote.key) {
                            "1" -> getString(R.string.blue_flash)
                            "2" -> getString(R.string.line_flash)
                            "3" -> getString(R.string.sunset_run)
                            "4" -> getString(R.string.cosmic_rover)
                            "5" -> getString(R.string.time_tunnel)
                            else -> ""
                        }
                        val file = CoolModeItemInfo(
                            id = remote.key,
                            amount = it.amount,
                            label = it.label,
                            vip = it.isVip,
                            name = getName.ifEmpty { it.name },
                            remote = remote,
                            video = it.video
                        )
                        checkResourceNeedDownload(file)
                        checkLockStylePreviewDownloadOrNot(file)
                        newList.add(file)
                    }
                }
            }
        } else {
            // With no remote config, only the built-in style is shown.
            lockList.onEach {
                newList.add(it.value)
            }
        }
        val showLyricsItem = CoolModeItemInfo(
            id = "show_lyrics",
            img = -1,
            showLyrics = true,
            name = ""
        )
        // The lyrics entry goes first, so after the loop it gets index -1 and the first real style
        // gets 0.
        newList.add(0, showLyricsItem)
        //预防修改index错误
        newList.onEachIndexed { index, lockScreenItem ->
            lockScreenItem.index = index - 1
        }

        // itemList is Compose snapshot state read by the UI, so it is swapped on the main thread
        // in a single clear-and-add.
        withMainContext {
            itemList.clear()
            itemList.addAll(newList)
        }
    }

    private fun getLockStyleUIType(key: String?): String? {
        // A key that yields the fallback -1 lies outside the range, so this returns "" and the
        // caller skips the entry.
        val isVideo = parseInt(key, -1) in 1000..1199
        if (isVideo) {
            return "video"
        }
        return ""
    }

}
