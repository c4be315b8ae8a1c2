/*
 * Prepares the play-style resource and its show counters. init first updates the
 * storage-permission flag, then stops when animation is blocked, the config is disabled, or the
 * user is a new user without an over-install and the config does not allow new users. Otherwise it
 * launches one background job per config version on a main-thread scope. The job loads the saved
 * counters for the play_style_update_data id and resets the daily count on a new day. It downloads
 * and unzips the resource when the version or URL changed, and if limits allow it calls
 * updateCache, which leaves the record in pendingData for PlayStyleInsertToDb to save.
 */
package dorrerix

import app.compose.logInfoIfEnabled
import app.config.PlayStyleUpdateConfig
import app.config3.RamBlockConfig
import app.config5.AppInfo
import app.context.AppContext
import app.intent2.PlayerUiState
import app.intent2.downloadToFile
import app.dallezo.AppPrefs
import app.permission.hasAudioPermission
import app.time.TimeUtils
import app.util.SettingsStore
import app.util.UnzipUtil
import app.util4.AppUtils
import app.util5.FileChecker
import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

object PlayStyleUpdateLogic {

    private const val TAG = "playStyleUpdate"

    private var updateJob: Job? = null
    private val scope by lazy {
        MainScope()
    }

    //需要插入到数据库的数据
    var pendingData: PlayStyleUpdateData? = null

    private var dealWithVersion = -1

    private fun downloadAndUnzip(config: PlayStyleUpdateConfig): Boolean {
        // Failures while creating or checking the target folder are ignored, and the download
        // still goes ahead.
        runCatching {
            val folder = File(AppContext.getAppContext().cacheDir, "play_style")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            FileChecker.check(folder)
        }
        val parent = File(AppContext.getAppContext().cacheDir, "temp")
        if (!parent.exists()) {
            parent.mkdirs()
        }
        // The archive is saved in cache/temp under a name built from the config's hash code, and
        // it is deleted after unzipping.
        val zip = File(parent, "play_style_${config.hashCode()}")
        logInfoIfEnabled("start download",TAG)

        //下载,并解压
        val ex = downloadToFile(config.resourceUrl, zip, null)

        logInfoIfEnabled("download success:$ex",TAG)

        if (ex) {
            UnzipUtil.unzip(
                zip.absolutePath,
                File(AppContext.getAppContext().cacheDir, "play_style").apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }.absolutePath
            )

            // Success needs both files to exist after unzipping. A failed download or a missing
            // file returns false, and the caller then stops without touching pendingData.
            val bgExists = AppUtils.playStyleBgFile.exists()
            val contentExists = AppUtils.playStyleContentFile.exists()

            logInfoIfEnabled("zip end bg exists:$bgExists content exists:$contentExists",TAG)

            runCatching {
                zip.delete()
            }
            if (bgExists && contentExists) {
                return true
            }
        }
        return false
    }

    private suspend fun updateCache(
        cacheData: PlayStyleUpdateData, remoteConfig: PlayStyleUpdateConfig
    ) {
        withContext(Dispatchers.Main) {
            cacheData.previousShowTime = System.currentTimeMillis()
            cacheData.curDayShowTimes++
            cacheData.totalShowTimes++
            cacheData.version = remoteConfig.getVersion()
            cacheData.date = remoteConfig.resourceUrl

            pendingData = cacheData

            PlayerUiState.isNewUser.value = true
        }
    }

    suspend fun init() {
        // This check comes before the permission flag, so when animation is blocked that flag is
        // not updated.
        if (RamBlockConfig().isAnimBlocked()) return
        withContext(Dispatchers.Main) {
            // The flag is true when the preference is exactly false or audio permission is
            // missing. A null preference does not count as false.
            if (AppPrefs.showScanAudioDialog == false || hasAudioPermission()
                    .not()
            ) {
                PlayerUiState.needsStoragePermission.value = true
            } else {
                PlayerUiState.needsStoragePermission.value = false
            }
        }
        val config = PlayStyleUpdateConfig()

        logInfoIfEnabled("config:$config curDealWithVersion:$dealWithVersion",TAG)

        if (!config.enabled) {
            updateJob?.cancel()
            logInfoIfEnabled("switch false",TAG)
            return
        }

        if (config.showInNewUser.not() && !SettingsStore.isOverInstall) {
            //非覆装的新用户不显示
            if (AppInfo.isNewUser()) {
                updateJob?.cancel()
                logInfoIfEnabled("not show in new user",TAG)
                return
            }
        }

        // If a job for the same version is still running, this call does nothing. A different
        // version cancels the old job and starts a new one.
        if (updateJob?.isActive == true && config.getVersion() == dealWithVersion) {
            logInfoIfEnabled("current version ${config.getVersion()} is checking",TAG)
            return
        }

        updateJob?.cancel()
        updateJob = scope.launch {
            dealWithVersion = config.getVersion()
            withContext(Dispatchers.IO) {
                runCatching {
                    // A missing record or JSON that fails to parse falls back to a fresh
                    // PlayStyleUpdateData.
                    val cacheData = BaseDatabase.instance.searchHistoryDao().getById("play_style_update_data")
                        ?.let {
                            runCatching {
                                Gson().fromJson(it.data, PlayStyleUpdateData::class.java)
                            }.getOrNull()
                        } ?: PlayStyleUpdateData()

                    logInfoIfEnabled("cacheData:$cacheData",TAG)

                    // The daily count is reset before the limit checks, so a new day allows up to
                    // dayMax shows again.
                    if (TimeUtils.isNotToday(cacheData.previousShowTime)) {
                        cacheData.curDayShowTimes = 0
                    }
                    // On a new version, counters and hasClick are reset only after the download
                    // succeeds, and updateCache then sets both counts to 1.
                    if (config.getVersion() != cacheData.version) {
                        //配置新版本，非插入缓存，需要先下载解压
                        if (!downloadAndUnzip(config)) {
                            return@withContext
                        }

                        //下载解压成功
                        cacheData.curDayShowTimes = 0
                        cacheData.totalShowTimes = 0
                        cacheData.hasClick = false
                        updateCache(cacheData, config)
                    } else if ((cacheData.totalShowTimes < config.totalMax) && (cacheData.curDayShowTimes < config.dayMax) && (config.showAfterClick || !cacheData.hasClick)) {
                        if (cacheData.date != config.resourceUrl) {
                            //资源地址变了，重新下载解压
                            logInfoIfEnabled("resource url update",TAG)
                            if (!downloadAndUnzip(config)) {
                                return@withContext
                            }
                        }
                        updateCache(cacheData, config)
                    } else {
                        logInfoIfEnabled("incompetent condition",TAG)
                    }
                }.onFailure {
                    //捕获异常，在这里消化
                    logInfoIfEnabled(it.message.toString(),TAG)
                }
            }
        }
    }
}
