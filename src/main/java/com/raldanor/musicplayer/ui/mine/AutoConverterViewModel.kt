/*
 * ViewModel behind an audio conversion screen. It keeps a Compose list of conversion jobs, a
 * pending file selection and several dialog and loading flags. On creation it registers itself as
 * the ConvertManager listener, loads the saved history from the database, and merges in any
 * results that arrived before loading finished. It also watches the audio library, so a converted
 * file can be played once the library reloads. action() routes UI events: queue, convert, retry,
 * delete or play. Free conversions are counted per day, and once the free count is used up the
 * user must watch a reward before converting more.
 */
package com.raldanor.musicplayer.ui.mine

import android.text.format.DateUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asFlow
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import datamanager.AudioDataManager
import `in`.f1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.ConvertConfig
import java.lang.ref.WeakReference
import model.ConvertData
import player.EqualizerSettings
import app.music.MusicController as PlaybackRepository
import app.analytics.AnalyticsManager
import convert.ConvertManager
import convert.ConvertListener
import user.UserCenter
import app.util.ToastUtils

// 转码状态：0未开始，1转码中，2失败，3成功
class AutoConverterViewModel : ViewModel(), ConvertListener {
    /**
     * Created on first use. needWatchReward reads its rewardEnabled and freeCount values.
     */
    private val convertConfig by lazy {
        ConvertConfig()
    }

    /**
     * Jobs shown on screen, with each new batch inserted at index 0. Their ids are the ids that
     * onProgress and onResult report back.
     */
    private val convertData = mutableStateListOf<ConvertData>()

    /**
     * Paths waiting in the select dialog. convert() turns them into jobs and then clears them.
     */
    private val selectFileData = mutableStateListOf<String>()

    var showLoading by mutableStateOf(true)

    var showSelectFileDialog by mutableStateOf(false)

    var showPlayLoading by mutableStateOf(false)

    var showAdLoading by mutableStateOf(false)

    var showAdMark by mutableStateOf(false)

    var showRewardAdDialog by mutableStateOf(false)

    /**
     * Set only by onReward and never reset, so after one reward needWatchReward stays false for
     * the life of this ViewModel.
     */
    private var hasWatchReward = false

    /**
     * Holds results that arrive before the history finishes loading, keeping only id and status.
     * init merges them and then sets this back to null.
     */
    var convertedList: MutableList<ConvertData>? = null

    /**
     * The job whose audioPath the library collector in init looks for after a reload.
     */
    var playConvertData: ConvertData? = null

    /**
     * Example: a non-VIP user with rewards enabled, freeCount 3, convertCount 3 and no reward
     * watched gets true. With convertCount 2 the result is false.
     */
    private fun needWatchReward(): Boolean {
        return !UserCenter.isVip() && convertConfig.rewardEnabled.value
                && EqualizerSettings.convertCount >= convertConfig.freeCount.value
                && !hasWatchReward
    }

    fun action(action: ConvertAction) {
        when (action) {
            is ConvertAction.SelectFiles -> {
                showSelectFileDialog = true
                // Replaces any earlier selection instead of appending to it.
                selectFileData.clear()
                selectFileData.addAll(action.paths)
            }

            is ConvertAction.ShowDialog -> {
                showSelectFileDialog = action.show
            }

            is ConvertAction.RemoveFile -> {
                selectFileData.remove(action.path)
                // Removing the last path closes the dialog.
                if (selectFileData.isEmpty()) {
                    showSelectFileDialog = false
                }
            }
            // 点击文件开始转码
            is ConvertAction.Convert -> {
               convert()
            }

            is ConvertAction.Delete -> {
                // 失败的重新转码，其他的删除
                if (action.data.status.value == 2) {
                    // Status 2 means failed. Progress is reset and the same job, with the same id,
                    // is sent again while it stays in the list.
                    action.data.progress.value = 0f
                    ConvertManager.startConvert(listOf(action.data))
                } else {
                    // Any other status removes the job from both the screen list and the manager.
                    convertData.remove(action.data)
                    ConvertManager.deleteConvert(action.data.id)
                }
            }

            is ConvertAction.Play -> {
                // 播放一个已经转码成功的音频数据
                val list = AudioDataManager.instance.getAudioLiveData().value
                // Matches on the file path the conversion produced.
                val item = list?.firstOrNull { item ->
                    item.path == action.data.audioPath
                }
                if (list != null && item != null) {
                    // 直接播放
                    PlaybackRepository.play(
                        list.map {
                            // map keeps the order, so list.indexOf(item) is still the correct
                            // start position in the mapped list.
                            it.let { f1_2.K(it) }
                        },
                        list.indexOf(item),
                        true,
                        title = AppUtils.getString(R.string.songs)
                    )
                } else {
                    // The collector started in init picks up the next library emission and
                    // finishes the play request.
                    playConvertData = action.data
                    // 音频列表里还没有，重新加载并先显示Loading
                    showPlayLoading = true
                    val audioDataManager = AudioDataManager.instance
                    audioDataManager.setLastLoadTime(0L)
                    audioDataManager.loadAudio("home_audio")
                }
            }
        }
    }

    fun checkFreeConvert() {
        // A counter from an earlier day starts again at zero. Example: count 5 stamped yesterday
        // becomes 0, stamped now.
        if (!DateUtils.isToday(EqualizerSettings.convertCountTime)) {
            EqualizerSettings.convertCount = 0
            EqualizerSettings.convertCountTime = System.currentTimeMillis()
        }
        showAdMark = needWatchReward()
    }

    override fun onProgress(p: Float, total: Long, id: String) {
        // Moves to the main dispatcher before touching Compose state. p is a percentage, so 45
        // becomes 0.45.
        viewModelScope.launch(Dispatchers.Main) {
            convertData.find { it.id == id }?.apply {
                this.progress.value = p / 100f
                this.status.value = 1
            }
        }
    }

    override fun onResult(result: Int, resultFilePath: String, id: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val targetConvert = convertData.find { it.id == id }
            // A result of 1 maps to 3 (success). Any other result maps to 2 (failed).
            val status = if (result == 1) {
                3
            } else {
                2
            }
            targetConvert?.apply {
                this.progress.value = 1f
                this.audioPath = resultFilePath
                this.status.value = status
            }
            // Buffers only while the history is still loading. After loading, a result for an
            // unknown id is dropped.
            if (targetConvert == null && showLoading) {
                // convertData还没加载完，先收集结果，加载完以后再刷新状态
                if (convertedList == null) {
                    convertedList = mutableListOf()
                }
                convertedList?.add(ConvertData(id, status = mutableStateOf(status)))
            }
        }
    }

    /**
     * The count goes up and addFileOperator runs only when no reward is needed. Otherwise only the
     * reward dialog opens. Example: with freeCount 3 and count 2, the count becomes 3, the file is
     * added, and showAdMark then turns true.
     */
    fun showConvertAd(addFileOperator: () -> Unit) {
        if (!needWatchReward()) {
            EqualizerSettings.convertCount = EqualizerSettings.convertCount + 1
            addFileOperator.invoke()
        } else {
            showRewardAdDialog = true
        }
        // 内部调用了 needWatchReward，以更新showAdMark
        checkFreeConvert()
    }

    init {
        viewModelScope.launch {
            // The manager holds only a weak reference, so it does not keep this ViewModel alive.
            ConvertManager.listener = WeakReference(this@AutoConverterViewModel)
            // 在IO线程查询转码历史
            val convertListInDb = withContext(Dispatchers.IO) {
                BaseDatabase.instance.videoConvertHistoryDao().getAll()
            }
            convertData.clear()
            convertData.addAll(convertListInDb.map {
                // Only failed (2) or successful (3) rows keep their status and full progress. Any
                // other stored status is shown as not started, with 0 progress.
                val statusCompleted =
                    it.status == 2 || it.status == 3
                ConvertData(
                    it.id,
                    it.path,
                    it.audioPath,
                    mutableStateOf(if (statusCompleted) 1f else 0f),
                    mutableStateOf(
                        if (statusCompleted) {
                            it.status
                        } else {
                            0
                        }
                    ),
                )
            })

            // onResult also runs on the main dispatcher, so buffering and this merge cannot
            // interleave. A buffered status overrides the stored one for the same id.
            convertedList?.forEach { historyData ->
                convertData.find {
                    it.id == historyData.id
                }?.apply {
                    this.status.value = historyData.status.value
                }
            }
            // From here on, onResult updates jobs directly and stops buffering.
            this@AutoConverterViewModel.convertedList = null
            showLoading = false
        }

        viewModelScope.launch {
            AudioDataManager.instance.getAudioLiveData().asFlow().collect {
                // Acts only while a play request is pending. Clearing the flag first means only
                // one emission is handled per request.
                if (showPlayLoading) {
                    showPlayLoading = false
                    val item = it?.find { item ->
                        item.path == playConvertData?.audioPath
                    }
                    val list = it
                    if (list != null && item != null) {
                        // 直接播放
                        PlaybackRepository.play(
                            list.map { audioInfo ->
                                audioInfo.let { a ->
                                    f1_2.K(a)
                                }
                            },
                            list.indexOf(item),
                            true,
                            title = AppUtils.getString(R.string.songs)
                        )
                    } else {
                        // Shown when the reloaded library still lacks the converted file.
                        ToastUtils.show(
                            AppUtils.getString(R.string.file_not_exit),
                        )
                    }
                }
            }
        }

        // Runs the daily reset before the first gating check.
        checkFreeConvert()

        // Preloads only when the very next conversion would need a reward.
        if (needWatchReward()) {
            AnalyticsManager.preload(
                "convert_reward"
            )
        }
    }

    /**
     * Each selected path becomes a new job with a fresh id, status 0 and progress 0.
     */
    private fun convert() {
        showSelectFileDialog = false
        // 一次转码列表
        val convertList = selectFileData.map {
            ConvertData(
                id = AppUtils.generateId(),
                path = it,
                progress = mutableStateOf(0f),
                status = mutableStateOf(0)
            )
        }
        convertData.addAll(0, convertList)
        // Passes a copy, so the manager does not share the list built here.
        ConvertManager.startConvert(ArrayList(convertList))
        selectFileData.clear()
    }

    fun getConvertData(): SnapshotStateList<ConvertData> {
        return convertData
    }

    fun getSelectFileData(): SnapshotStateList<String> {
        return selectFileData
    }

    fun onReward() {
        checkFreeConvert()
        // Once this is set, later calls to needWatchReward return false.
        hasWatchReward = true
    }

    companion object
}
