/*
 * Renders the lock screen style picker and moves a tapped style through several steps before it is
 * applied: cancel, reward unlock, overlay permission prompt, download and apply. The page gets its
 * LockScreenViewModel from a shared store. It keeps the pending style id in lockStyleTypeState,
 * where "-1" means nothing is pending, and that id is shared by the tap handler, the reward
 * dialog, the download callbacks and the resume observer. A tap either opens the reward dialog,
 * opens the permission sheet or calls selectStyle. selectStyle downloads the style video if needed
 * and then reaches applyLockStyle, either directly or through the scope from viewModel.getScope().
 * Separately, downloadStyleVideo fetches preview clips, and only the latest tracked preview job is
 * kept.
 */
package personalise

import personalise.lockform.PersonaliseStylePreviewWidget
import activity.previewTargetPath
import activity.startDownload
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing.BillingManager
import com.raldanor.musicplayer.R
import app.compose.AnimBottomDialog
import compose.AppWideButtonApp
import compose.BodyText
import compose.TextSpace
import compose.TitleText
import app.compose.getLocalizedString
import app.compose.logDebug
import app.compose.logInfoIfEnabled
import app.context.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.ui.mine.LockScreenViewModel
import app.ui.mine.styleDisplayName
import app.theme.AppTypography
import app.theme.currentTextStyle as appColors
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.util.NetworkMonitor
import app.util.SimInfoHolder
import app.util.toast
import app.ui.widget.RewardAdDialog
import app.ui.widget.SingleChoiceItem
import java.io.File
import app.ui.widget.id
import app.ui.widget.isVip
import app.ui.widget.isLoading
import app.ui.widget.remoteConfig

/**
 * The page draws nothing if no LockScreenViewModel can be found. In that case it calls onBack and
 * returns during composition, so every later state and effect is skipped.
 */
@Composable
fun LockScreenPage(
    viewModel: PersonaliseSettingViewModel,
    onBack: () -> Unit,
) {
    // 取锁屏样式页面对应 store 中的第一个 ViewModel
    val lockVm: LockScreenViewModel =
        remember {
            // The view model is looked up under the first key of the "LockScreenStyleViewModel"
            // store. If the store is empty, a fallback key is used. Any result that is not a
            // LockScreenViewModel makes the page back out.
            val storeOwner = ViewModelStores.getOrCreate("LockScreenStyleViewModel")
            val viewModelStore = storeOwner.viewModelStore
            val key = storeOwner.viewModelStore.keys().toList().getOrNull(0)
            viewModelStore.get(key ?: "") as? LockScreenViewModel
        } ?: run {
            onBack()
            return
        }
    val coroutineScope = rememberCoroutineScope()
    // Holds the style id waiting to be applied while the reward dialog, the permission sheet or a
    // download is in progress. The value is reset to "-1" when that flow is abandoned or finishes.
    val lockStyleTypeState = remember { mutableStateOf("-1") }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // The observer is keyed on the lifecycle and removed in onDispose. This stops an observer from
    // a disposed page from still writing to the shared pending state and the view model.
    DisposableEffect(lifecycle) {
        val observer = LockStyleResumeObserver(lockStyleTypeState, lockVm, viewModel, coroutineScope)
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    // Preview downloads use their own scope. The last job is remembered so that selecting another
    // item can cancel the preview download that is still running.
    val downloadCoroutineScope = rememberCoroutineScope()
    val downloadJobState = remember { mutableStateOf<Job?>(null) }

    val tab = PersonaliseTab.TabLockScreen
    // The title resource may contain line breaks, and they are flattened to spaces for the header.
    val title = stringResource(R.string.lockscreen_style).replace("\n", " ")

    PersonaliseStylePreviewWidget(
        tab = tab,
        title = title,
        image = viewModel.currentItem,
        currentId_ = lockVm.currentId.value,
        selectedStyle = lockVm._selectedStyle.value,
        list = lockVm.getNonAdItems(),
        itemAction = { it: SingleChoiceItem ->
            val currentId = it.id
            if (currentId == lockVm.currentId.value && it.needDownload?.value != true) {
                // Tapping the style that is already applied, when it needs no download, turns the
                // lock screen style off. Both the view model and the preference are cleared to
                // "-1". Analytics is only logged when the overlay permission is granted.
                lockVm.currentId.value = "-1"
                AppPrefs.lockScreenStyleType = "-1"
                if (DeviceSettings.isMiuiOverlayGranted()) {
                    val eventName = "lock_screen_cancel"
                    AnalyticsEvents.logEvent(eventName, styleDisplayName(it))
                    val styleName = styleDisplayName(it)
                    AnalyticsEvents.logEvent2(
                        eventName = "personalization",
                        "act" to "detail_cancel", "is" to styleName
                    )
                }

                // Returns from the item lambda only, so no apply or analytics below runs for a
                // cancel.
                return@PersonaliseStylePreviewWidget
            }

            AnalyticsEvents.logEvent("lock_screen_apply", style = styleDisplayName(it))
            val styleName = styleDisplayName(it)
            AnalyticsEvents.logEvent2(
                eventName = "personalization",
                "act" to "apply_click", "from" to "lock", "is" to styleName
            )

            if (it.isVip && !BillingManager.isPremium()) {
                // A VIP style tapped by a non-premium user needs a reward unlock unless its id is
                // already in the companion loadedIds set. For example, VIP id "7" that is not in
                // loadedIds stores "7" as pending and opens the dialog instead of applying.
                if (!LockScreenViewModel.loadedIds.contains(currentId)) {
                    lockStyleTypeState.value = currentId
                    lockVm.showDialog.value = true
                    return@PersonaliseStylePreviewWidget
                }
            }

            lockStyleTypeState.value = currentId

            if (!DeviceSettings.isMiuiOverlayGranted()) {
                // Without overlay permission the style is not applied yet. The sheet is shown, and
                // the id stays pending in lockStyleTypeState.
                lockVm.visibilityState.value = Pair(true, true)
                val eventName = "lock_screen_win"
                AnalyticsEvents.logEvent(eventName)
            } else {
                // Passing true sends the result through the scope from viewModel.getScope()
                // instead of applying directly.
                selectStyle(lockVm, coroutineScope, viewModel, lockStyleTypeState, true)
            }
        },
        itemSelect = {
            downloadStyleVideo(
                downloadCoroutineScope,
                downloadJobState,
                it
            )
        },
        previewSelect = {
            downloadStyleVideo(
                downloadCoroutineScope,
                downloadJobState,
                it
            )
        },
        onBack = onBack,
    )

    // The sheet is checked before the reward dialog. Because of the else-if, the dialog never
    // shows while the sheet is visible, even if showDialog is true.
    val isShowBottomSheet = lockVm.visibilityState.value.first

    if (isShowBottomSheet) {
        // Closing the sheet clears both flags of visibilityState.
        AnimBottomDialog(
            bottomPadding = 0,
            onClose = { lockVm.setVisibilityState(Pair(false, false)) }) {
            TitleText(
                text = stringResource(R.string.lock_screen_desc),
                fontSize = 18.sp,
                modifier = Modifier.padding(horizontal = 16.dp),
                fontWeight = FontWeight.Bold
            )
            TextSpace(4.dp)
            // Overseas builds get a different description. They also get two bullet steps below
            // instead of one.
            BodyText(
                text = stringResource(
                    if (SimInfoHolder.isOverseas()) R.string.intl_lock_screen_account_desc
                    else R.string.lock_screen_account_desc
                ),
                color = appColors().textSecondary,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            TextSpace(20.dp)
            if (SimInfoHolder.isOverseas()) {
                BodyText(
                    text = "·${stringResource(id = R.string.intl_lock_screen_boot)}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                )
                BodyText(
                    text = "·${stringResource(id = R.string.intl_lock_screen_setting)}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                )
            } else {
                BodyText(
                    text = "·${stringResource(id = R.string.lock_screen_allow)}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                )
            }
            TextSpace(24.dp)
            // The context is read here because the click lambda below is not composable and cannot
            // read LocalContext itself.
            val context = LocalContext.current
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AppWideButtonApp(
                    text = stringResource(id = R.string.go_to_allow),
                    v_space = 0,
                    h_space = 0,
                    modifier = Modifier.size(216.dp, 40.dp)
                ) {
                    // Uses the context captured above together with the lock view model.
                    openLockScreenSettings(context, lockVm)
                }
                TextSpace(10.dp)
                Text(
                    text = stringResource(id = R.string.continue_set),
                    modifier = Modifier
                        .padding(5.dp)
                        .clickable { resetSelectionAction(lockVm) },
                    fontSize = 14.sp,
                    color = appColors().textHighlight,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                )
                TextSpace(20.dp)
            }
        }
    } else if (lockVm.showDialog.value) {
        // A positive unlock count means the reward was earned. The id is added to loadedIds so
        // later taps skip the dialog. The same overlay-permission split as the tap handler
        // follows, but selectStyle gets false, so the download result applies the style directly.
        // A count of zero or less drops the pending id. In every case showDialog and
        // _selectedStyle are cleared.
        RewardAdDialog(
            from = "lock_screen",
            placement = "player_style_reward",
            showAd = false,
            onDismiss = { unlock: Int ->
                if (unlock > 0) {
                    val currentId = lockStyleTypeState.value
                    LockScreenViewModel.loadedIds.add(currentId)
                    val miuiGranted = DeviceSettings.isMiuiOverlayGranted()
                    if (!miuiGranted) {
                        lockVm.visibilityState.value = Pair(true, false)
                        AnalyticsEvents.logEvent("lock_screen_win")
                    } else {
                        selectStyle(lockVm, coroutineScope, viewModel, lockStyleTypeState, false)
                    }
                } else {
                    lockStyleTypeState.value = "-1"
                }
                lockVm.showDialog.value = false
                lockVm._selectedStyle.value = false
            }
        )
    }
}

/**
 * Works on the id in lockStyleTypeState and searches lockVm.adList, not the list shown on the
 * page. When checkRewardUnlock is true, applying waits on the scope from viewModel.getScope().
 * Otherwise the style is applied now, or when its download succeeds.
 */
fun selectStyle(
    lockVm: LockScreenViewModel,
    coroutineScope: CoroutineScope,
    viewModel: PersonaliseSettingViewModel,
    lockStyleTypeState: MutableState<String>,
    checkRewardUnlock: Boolean
) {
    // Returns before any state changes, so the pending id stays set when there is no network.
    if (!NetworkMonitor.isNetworkAvailable()) {
        toast(getLocalizedString(R.string.no_network_tip), true)
        return
    }

    val currentId = lockStyleTypeState.value
    val adList = lockVm.adList ?: return

    // Acts as a find, so the first item with a matching id wins.
    val selectItem = run {
        for (i in adList) {
            if (i.id == currentId) {
                return@run i
            }
        }
        null
    };

    // An id that is not in adList returns silently and leaves the pending id unchanged.
    if (selectItem == null) {
        return
    }

    // 为 true 表示样式资源需要下载（正在下载或刚开始下载）
    val isLoading: Boolean

    // Any item that needs a download counts as loading. If a download is already running, only a
    // log line is written and no second download or callback is started; the earlier call's
    // callback will handle the result.
    if (selectItem.needDownload?.value == true) {
        if (selectItem.isLoading?.value == true) {
            logDebug("$currentId:isLoading", "per_LockStyle")
        } else {
            // A download result only counts if the item's id is still the pending id. After
            // another style is picked, or after applyLockStyle resets the id to "-1", a late
            // result is ignored. A failure in non-reward mode changes nothing.
            val onDownloadResult: (Boolean, SingleChoiceItem) -> Unit = { isSuccess, item ->
                val newCurrentId = item.id
                val lockStyleTypeValue = lockStyleTypeState.value

                if (newCurrentId == lockStyleTypeValue) {
                    if (checkRewardUnlock) {
                        viewModel.getScope().finish(isSuccess)
                    } else {
                        if (isSuccess) {
                            applyLockStyle(lockStyleTypeState, lockVm, item)
                        }
                    }
                }
            }

            val configItem = selectItem.remoteConfig
            // A missing remote config or URL is passed on as an empty URL.
            val urlValue = configItem?.resDownloadUrl ?: ""
            val configId = selectItem.id

            // Builds <cacheDir>/temp/lock_screen/<id>.mp4 as the download file. For example, id
            // "12" gives ".../temp/lock_screen/12.mp4".
            val downloadPath = buildString {
                val appContext = AppContext.getAppContext()
                val cacheDir = appContext.getCacheDir()
                val tempDir = File(cacheDir, "temp")
                val exists = tempDir.exists()
                if (!exists) {
                    tempDir.mkdirs()
                }
                append(tempDir)
                append("/lock_screen/")
                val videoSuffix = configId + ".mp4"
                append(videoSuffix)
            }

            val fileObj = File(downloadPath)
            // The downloader gets both the cache file above and the path from lockStyleFile for
            // the same id.
            val lockStyleFileObj = PersonaliseDownloader.lockStyleFile(configId)

            PersonaliseDownloader.download(
                coroutineScope,
                "per_LockStyle",
                selectItem,
                urlValue,
                fileObj,
                lockStyleFileObj,
                2,
                LocalFileExistsCheck(selectItem),
                DownloadResultHandler3(onDownloadResult, selectItem, urlValue)
            )
        }
        isLoading = true
    } else {
        isLoading = false
    }

    if (checkRewardUnlock) {
        // In reward mode the scope gets a bare item that carries only the id, plus the loading
        // flag. Its callback applies the found item when routeFlag is true and otherwise clears
        // the pending id.
        val newItem = SingleChoiceItem(
            id = currentId,
            title = ""
        )
        val scopeValue = viewModel.getScope()
        val statusChecker: Function2<SingleChoiceItem, Boolean, Unit> =
            { _, routeFlag ->
                if (routeFlag) {
                    applyLockStyle(lockStyleTypeState, lockVm, selectItem)
                } else {
                    lockStyleTypeState.value = "-1"
                }
            }
        scopeValue.start(newItem, isLoading, statusChecker)
        return
    }

    // In non-reward mode the style is applied at once only when no download is needed. Otherwise
    // onDownloadResult applies it on success.
    if (!isLoading) {
        applyLockStyle(lockStyleTypeState, lockVm, selectItem)
    }
}

/**
 * Saves the id to preferences and to currentId, then logs success. The pending id is reset last,
 * so any later download result for this id fails the id check in onDownloadResult.
 */
fun applyLockStyle(
    lockStyleTypeState: MutableState<String>,
    lockVm: LockScreenViewModel,
    item: SingleChoiceItem
) {
    AppPrefs.lockScreenStyleType = item.id
    val currentIdState = lockVm.currentId
    currentIdState.value = item.id

    val eventName = "lock_screen_apply_suc"
    AnalyticsEvents.logEvent(eventName, style = styleDisplayName(item))
    val styleName = styleDisplayName(item)
    AnalyticsEvents.logEvent2(
        eventName = "personalization",
        "act" to "apply_succ", "from" to "lock", "is" to styleName
    )

    lockStyleTypeState.value = "-1"
}

/**
 * Fetches a style's preview clip when the item is selected or previewed. previewDownloaded being
 * null counts as not downloaded.
 */
fun downloadStyleVideo(
    scope: CoroutineScope,
    jobState: MutableState<Job?>,
    item: SingleChoiceItem
) {
    val previewVideoUrl = item.previewUrl
    // 有预览地址且预览视频尚未下载时才需要下载
    val shouldDownload = !previewVideoUrl.isNullOrEmpty() &&
            item.previewDownloaded?.value != true

    val styleId = item.id

    if (shouldDownload) { // 只有当确实需要下载时才进入
        // The previous preview job is cancelled before the network check. Without a network, the
        // old job is therefore still stopped and the stored job becomes null.
        jobState.value?.cancel(null)

        // The completion callback ignores its arguments and does nothing.
        val onComplete =
            { _: Boolean, _: SingleChoiceItem ->
            }

        logInfoIfEnabled("$styleId start download", "per_LockStyle")

        if (!NetworkMonitor.isNetworkAvailable()) {
            jobState.value = null
        } else {
            val urlString =
                if (previewVideoUrl != null) {
                    previewVideoUrl
                } else {
                    ""
                }

            // Preview files are named preview_<id>.mp4, for example "preview_12.mp4". This keeps
            // them separate from the full style video "12.mp4" in the same directory.
            val downloadFilePath = buildString {
                val cacheDir = AppContext.getAppContext().getCacheDir()
                val tempDir = File(cacheDir, "temp")
                val exists = tempDir.exists()
                if (!exists) {
                    tempDir.mkdirs()
                }
                append(tempDir)
                append("/lock_screen/")
                append("preview_$styleId.mp4")
            }

            val downloadFile = File(downloadFilePath)
            val targetFile = File(previewTargetPath(styleId))
            // 此时 URL 肯定不为空
            val job = startDownload(
                scope,
                "per_LockStyle",
                item,
                urlString,
                downloadFile,
                targetFile,
                FileExistsPredicate(item),
                DownloadResultHandler(urlString, onComplete)
            )
            // Stored so the next call can cancel this job.
            jobState.value = job
        }
    } else {
        // The logs separate an already downloaded preview from an item with no preview URL.
        if (!previewVideoUrl.isNullOrEmpty()) {
            logInfoIfEnabled("$styleId video had downloaded", "per_LockStyle")
        } else {
            logInfoIfEnabled("$styleId not video", "per_LockStyle")
        }
    }
}
