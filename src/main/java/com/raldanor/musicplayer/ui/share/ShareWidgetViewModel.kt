/*
 * Lets the user draw over a capture of a song and send the result to one friend as a widget. The
 * UI reads the Compose state fields and reports input through action, and init loads the audio
 * entry and the friend list. A send runs SendClick, which checks the daily quota, then
 * CaptureResult, which hands the captured bitmap to upload. upload caches a processed copy and
 * uploads it together with the audio path. It then creates the widget from the returned values and
 * calls sendWidgetById for the chosen friend, while CancelUpload can stop the uploader and the
 * send job at any point.
 */
package com.raldanor.musicplayer.ui.share

import account.AccountManager
import ad.RewardAdManager
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.ads.CommonUtils
import com.raldanor.musicplayer.BaseViewModel
import com.raldanor.musicplayer.FriendState
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.api.ShareUserInfo
import com.raldanor.musicplayer.utils.AppViewModelStore
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.datamanager.impl.MusicDataManager
import graffiti.GraffitiPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.RequestOptions
import org.json.JSONObject
import prefs.SendWidgetPrefs
import app.compose.ServiceLocator
import time.DateUtils
import upload.ImageUploader
import upload.UploadListener
import user.UserRepository
import app.util.AnalyticsEvents as Analytics
import util.ImageUtils
import app.util.ToastUtils
import widget.WidgetApi
import widget.WidgetExtInfo
import java.io.File

class ShareWidgetViewModel : BaseViewModel() {

    /**
     * Set by upload and cleared by CancelUpload, so a cancel can reach the transfer that is in
     * flight.
     */
    private var uploader: ImageUploader? = null
    /**
     * Job started by sendShareWidget that runs upload and, through its callbacks, widget creation
     * and sending; CancelUpload cancels it.
     */
    private var sendWidgetJob: Job? = null

    /**
     * Account id read once on first use; it is the sender in every WidgetApi call and is used to
     * drop the user's own entry from the friend list.
     */
    val aid by lazy { AccountManager.instance.getAid() }

    //画笔颜色
    var colorData = listOf(
        Color.White,
        Color(0xFFFF0D08),
        Color(0xFFFF7924),
        Color(0xFFEFC300),
        Color(0xFF54D826),
        Color(0xFF00CFD1),
        Color(0xFF5094FF),
        Color(0xFFF850FF)
    )

    /**
     * Set when the user asked for the friend list before it had loaded, so the fetch result opens
     * the dialog or shows a failure toast; the fetch clears it on success and on error.
     */
    private var showFriendDialog = false
    private var toProfileFriendPage: (() -> Unit)? = null
    private var onBack: ((Boolean) -> Unit)? = null

    /**
     * Load state of the friend fetch, passed to launch; ShowFriendDialog branches on Loading,
     * Loaded and anything else.
     */
    private var friendState = mutableStateOf<FriendState>(FriendState.Idle)
    var audioInfo by mutableStateOf<AudioInfo?>(null)

    //当前画笔颜色坐标
    var selectColoIndex by mutableStateOf(0)
    var showThicknessSelect by mutableStateOf(true)

    //画笔宽度占比
    var graffitiWidthPercent by mutableStateOf(0.5f)

    /**
     * Strokes currently drawn; ClearPath pops the last one and RedoPath refills it from
     * pathSaveData.
     */
    val pathData = mutableStateListOf<GraffitiPath>()
    /**
     * Stroke history read by RedoPath; entries at indices at or above pathData.size are the undone
     * strokes that can be restored.
     */
    val pathSaveData = mutableStateListOf<GraffitiPath>()
    var showNoFriendDialog by mutableStateOf(false)
    var friendList = mutableStateListOf<ShareUserInfo>()
    var showFriendListDialog by mutableStateOf(false)
    var showLoading by mutableStateOf(false)
    var showCaptureBitmap by mutableStateOf(false)

    var coverBitmap: Bitmap? = null
    var uploadPercent by mutableStateOf(0f)
    var showUploadingDialog by mutableStateOf(false)
    /**
     * Friend chosen in SendClick, read later by sendWidgetById and reportWidgetSent; when it is
     * null, an empty aid is sent.
     */
    private var selectShareUserInfo: ShareUserInfo? = null

    var showRewardAdDialog by mutableStateOf(false)

    init {
        viewModelScope.launch {
            // Collects reward results for the view model's lifetime; a reward only resumes a send
            // while the reward dialog is showing, so other rewards are ignored.
            RewardAdManager.instance.rewardFlow().collect {
                if (it && showRewardAdDialog) {
                    action(ShareWidgetAction.RewardAdSuccess)
                }
            }
        }
    }

    /**
     * 拉取好友列表
     */
    private fun fetchUserFriend(force: Boolean = false, toast: String? = null) {
        // Replaces friendList with the fetched list minus the user's own aid. With
        // showFriendDialog set, success opens the friend or no-friend dialog and failure shows the
        // send-fail toast.
        launch(friendState, force = force, errTip = toast, request = {
            ServiceLocator.instance.get(WidgetApi::class.java).fetchFriends(aid = aid)
        }, success = { result ->
            friendList.clear()
            result?.list?.let {
                friendList.addAll(it.filter { ii ->
                    ii.aid != aid
                })
            }
            if (showFriendDialog) {
                showFriendListDialog()
            }
            showFriendDialog = false
        }, error = {
            if (showFriendDialog) {
                sendFailToast("friend list")
            }
            showLoading = false
            showFriendDialog = false
        })
    }

    /**
     * Builds the cache name from the string's hash code, e.g. a string hashing to 42 gives
     * share_widget_42.png, so the same input overwrites one file.
     */
    private fun generateShareFileName(aid: String): String {
        val md5 = aid.hashCode()
        return "share_widget_$md5.png"
    }

    fun init(
        audioId: String,
        toProfileFriendPage: (() -> Unit)? = null,
        onBack: ((Boolean) -> Unit)? = null
    ) {

        viewModelScope.launch {
            // Checks the already loaded audio list first and only queries MusicDataManager on the
            // IO dispatcher when the id is not there; audioInfo stays null if both miss.
            var info = MusicDataManager.instance.getAudioListState().value?.find { it.id == audioId }
            if (info == null) {
                withContext(Dispatchers.IO) {
                    info = MusicDataManager.instance.findAudioInfo(audioId)
                }
            }
            audioInfo = info

        }
        this.toProfileFriendPage = toProfileFriendPage
        this.onBack = onBack
        // Prefetches friends so ShowFriendDialog can usually open the list at once.
        fetchUserFriend()
    }

    /**
     * Resets the upload dialog and progress on every failure path; s only goes to the log, and the
     * user sees the generic send-fail text only when toast is true.
     */
    private fun sendFailToast(s: String, toast: Boolean = true) {
        showUploadingDialog = false
        uploadPercent = 0f
        if (toast) {
            ToastUtils.showToast(CommonUtils.getString(R.string.widget_send_fail))
        }
        CommonUtils.log(TAG, "error: $s")
    }

    private fun sendShareWidget(path: String, coverBitmap: Bitmap, extInfo: WidgetExtInfo?) {
        showUploadingDialog = true
        // Runs upload in viewModelScope and passes this coroutine's scope on to the ImageUploader.
        sendWidgetJob = viewModelScope.launch {
            upload(this, path, coverBitmap, extInfo)
        }
    }

    /**
     * Last step of a send: asks WidgetApi to deliver widget id to the selected friend. On success
     * it bumps the daily count that SendClick checks, closes the progress UI, calls onBack with
     * true and clears the stored view model.
     */
    suspend fun sendWidgetById(id: String) {
        CommonUtils.log(TAG, "start send widget")
        requestNet(
            options = RequestOptions(showErrorToast = false),
            errTip = CommonUtils.getString(R.string.widget_send_fail),
            request = {
                val toAid = selectShareUserInfo?.aid ?: ""
                ServiceLocator.instance.get(WidgetApi::class.java).sendWidget(aid, toAid, id)
            },
            successCallback = {
                ToastUtils.showToast(CommonUtils.getString(R.string.widget_send_success))
                SendWidgetPrefs.sendCount = SendWidgetPrefs.sendCount + 1
                showUploadingDialog = false
                uploadPercent = 0f
                // the view model is cleared right after, so the report runs outside its scope
                MainScope().launch {
                    reportWidgetSent(id)
                }
                onBack?.invoke(true)
                AppViewModelStore.instance.clear("share_widget_model")
            },
            failureCallback = {
                sendFailToast("send widget fail", false)
            },
        )
    }

    /**
     * Reports the sender's code along with the recipient's code and aid; it runs in MainScope,
     * launched by sendWidgetById.
     */
    private suspend fun reportWidgetSent(id: String) {
        val userInfo = UserRepository.instance.getUserInfo()
        Analytics.report(
            "widget_send_suc",
            code = userInfo?.code,
            toCode = selectShareUserInfo?.code,
            toAid = selectShareUserInfo?.aid,
            widgetId = id
        )
    }

    /**
     * Ends the loading state and picks a dialog: the list when friends exist, otherwise the prompt
     * to add friends.
     */
    private fun showFriendListDialog() {
        showLoading = false
        if (friendList.isNotEmpty()) {
            //展示好友列表
            Analytics.report("select_win_show")
            showFriendListDialog = true
        } else {
            //去添加好友页面
            showNoFriendDialog = true
            Analytics.report("addfriendtips_win_show")
        }
    }

    private suspend fun upload(
        scope: CoroutineScope,
        path: String,
        coverBitmap: Bitmap,
        extInfo: WidgetExtInfo?
    ) {
        // Writes the processed cover to cacheDir/share on the IO dispatcher; any Throwable yields
        // null, which aborts the send with a toast.
        val file = withContext(Dispatchers.IO) {
            try {
                val folder = File(AppContext.instance.cacheDir, "share")
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val fileName = generateShareFileName(path)
                val cacheFile = File(folder, fileName)
                // process is given 15, and its output rather than the raw capture is what gets
                // cached and later uploaded as bg.
                val blur = ImageUtils.process(coverBitmap, 15)
                CommonUtils.saveBitmap(cacheFile, blur)
                cacheFile
            } catch (e: Throwable) {
                null
            }
        }
        if (file == null) {
            sendFailToast("save bitmap error")
            return
        }
        CommonUtils.log(TAG, "start upload")
        // Uploads the cached image and the audio path together; results maps each local path to
        // the value that createWidget uses, and a missing key becomes an empty string.
        uploader = ImageUploader(scope, listOf(file.absolutePath, path),
            object : UploadListener {
                override suspend fun onSuccess(results: Map<String, String>) {
                    CommonUtils.log(TAG, "start create widget")
                    // The cache file is deleted once uploaded, and a failed delete is ignored.
                    runCatching {
                        file.delete()
                    }

                    requestNet(
                        options = RequestOptions(showErrorToast = false),
                        request = {
                            ServiceLocator.instance.get(WidgetApi::class.java).createWidget(
                                aid,
                                bg = results[file.absolutePath] ?: "",
                                cover = results[path] ?: "",
                                extInfo = extInfo?.let {
                                    // extInfo goes out as a JSON string with title, artist,
                                    // duration and path, or as an empty string when there is none.
                                    JSONObject().apply {
                                        put("title", it.title)
                                        put("artist", it.artist)
                                        put("duration", it.duration)
                                        put("path", it.path)
                                    }
                                }?.toString() ?: ""
                            )
                        },
                        successCallback = {
                            val widgetId = it?.id
                            if (!widgetId.isNullOrEmpty()) {
                                // Only a non-empty id moves on to sending; a null or empty id
                                // counts as a creation failure.
                                sendWidgetById(widgetId)
                            } else {
                                sendFailToast("create widget fail")
                            }
                        },
                        failureCallback = {
                            sendFailToast("create widget fail")
                        }
                    )
                }

                override suspend fun onError(error: String) {
                    // sendFailToast writes Compose state and shows a toast, so this callback
                    // switches to the main dispatcher first.
                    withContext(Dispatchers.Main) {
                        sendFailToast("upload file fail")
                    }
                }

                override fun onProgress(current: Float) {
                    // Scales progress by 0.98, e.g. 0.5 becomes 0.49 and 1.0 becomes 0.98; the bar
                    // goes back to 0 when the send succeeds or fails.
                    uploadPercent = (current * 0.98).toFloat()
                }
            })
        uploader?.start()
    }

    fun action(action: ShareWidgetAction) {
        when (action) {

            // 显示画笔粗细选择
            is ShareWidgetAction.ThicknessChanged -> {
                showThicknessSelect = action.value
            }
            //画笔颜色选择
            is ShareWidgetAction.ColorSelected -> {
                selectColoIndex = action.index
            }
            //撤销画笔
            is ShareWidgetAction.ClearPath -> {
                // Undo removes only the last drawn stroke and leaves pathSaveData untouched, so
                // RedoPath can restore it.
                if (pathData.isNotEmpty()) {
                    pathData.removeLast()
                }
            }
            //返回撤销的画笔
            is ShareWidgetAction.RedoPath -> {
                // Redo restores strokes in order: with 3 saved and 1 drawn, pathSaveData[1] is
                // appended, and nothing happens once both sizes match.
                if (pathSaveData.size > pathData.size) {
                    pathData.add(pathSaveData[pathData.size])
                }
            }
            is ShareWidgetAction.NoFriendDialog -> {
                showNoFriendDialog = action.value
            }
            is ShareWidgetAction.FriendListDialog -> {
                showFriendListDialog = action.value
            }
            is ShareWidgetAction.CaptureDismissed -> {
                showCaptureBitmap = false
            }

            is ShareWidgetAction.ShowFriendDialog -> {
                // While a fetch is running, the flag makes its result open the dialog; if the list
                // is already loaded, it opens now; otherwise a forced refetch starts with the
                // send-fail text as its error tip.
                val state = friendState.value
                if (state is FriendState.Loading) {
                    showLoading = true
                    showFriendDialog = true
                } else if (state is FriendState.Loaded) {
                    showFriendListDialog()
                } else {
                    showFriendDialog = true
                    showLoading = true
                    fetchUserFriend(
                        force = true, toast = CommonUtils.getString(R.string.widget_send_fail)
                    )
                }
            }
            is ShareWidgetAction.SendClick -> {
                // sendCount counts per day: a last send on any earlier day resets it to 0 before
                // the limits are checked.
                if (!DateUtils.isToday(SendWidgetPrefs.lastSendTime)) {
                    SendWidgetPrefs.sendCount = 0
                }
                CommonUtils.log(TAG, "sendWidgetCount:${SendWidgetPrefs.sendCount}")
                showFriendListDialog = false
                selectShareUserInfo = action.user
                // Hard cap of 10 sends a day for everyone. A user without ad-free needs a reward
                // ad from 3 sends on, e.g. count 3 shows the ad dialog and RewardAdSuccess then
                // continues the send.
                if (SendWidgetPrefs.sendCount >= VIP_MAX_SEND) {
                    ToastUtils.showToast(CommonUtils.getString(R.string.send_up_10))
                    return
                }
                if (!RewardAdManager.instance.isAdFree() && SendWidgetPrefs.sendCount >= CUSTOM_MAX_SEND) {
                    showRewardAdDialog = true
                    return
                }
                // Recording the time and showing the capture starts the send, which then waits for
                // a CaptureResult action carrying the bitmap.
                SendWidgetPrefs.lastSendTime = System.currentTimeMillis()
                showCaptureBitmap = true
            }
            is ShareWidgetAction.RewardAdSuccess -> {
                SendWidgetPrefs.lastSendTime = System.currentTimeMillis()
                showCaptureBitmap = true
            }
            is ShareWidgetAction.CaptureResult -> {
                showCaptureBitmap = false
                val bitmap = action.bitmap
                // Both the audio path and a bitmap are required; the path is the second upload
                // item and also the input for the cache file name.
                if (audioInfo?.path != null && bitmap != null) {
                    sendShareWidget(
                        audioInfo?.path!!, bitmap,
                        audioInfo?.let {
                            WidgetExtInfo(
                                CommonUtils.getAudioTitle(it),
                                CommonUtils.getAudioArtist(it),
                                it.durationTime,
                                it.path ?: ""
                            )
                        }
                    )
                } else {
                    ToastUtils.showToast(CommonUtils.getString(R.string.widget_send_fail))
                }
            }
            is ShareWidgetAction.ToProfile -> {
                toProfileFriendPage?.invoke()
            }
            is ShareWidgetAction.UploadDismissed -> {
                //不显示Loading
                showUploadingDialog = false
            }
            is ShareWidgetAction.CancelUpload -> {
                showUploadingDialog = false
                uploadPercent = 0f
                // Cancels the uploader and the job that runs upload, then drops both so a later
                // send starts fresh.
                uploader?.cancel()
                uploader = null
                sendWidgetJob?.cancel()
                sendWidgetJob = null
            }
        }
    }

    companion object {
        const val TAG = "send_widget"
        /**
         * Daily send limits checked in SendClick: CUSTOM_MAX_SEND applies without ad-free before a
         * reward ad is required, and VIP_MAX_SEND applies to everyone.
         */
        private const val CUSTOM_MAX_SEND = 3
        private const val VIP_MAX_SEND = 10
    }
}
