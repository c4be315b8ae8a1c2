/*
 * Holds the conversion list shown on screen and the picker state that feeds it. On creation it
 * registers itself as Mp3ConvertManager's callback, loads the saved rows on IO and collects the
 * audio library through AudioListCollector. onResult and onProgress then update rows by id on the
 * main dispatcher. onAction is the single entry for UI events, and the helpers at the end route
 * into it. Reward-ad state comes from a daily free-conversion count kept in MusicPreferences.
 */
package app.ui.mine

import android.text.format.DateUtils
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.R
import convert.ConvertCallback
import convert.Mp3ConvertManager
import datamanager.AudioDataManager
import app.music.MusicController
import app.music.MusicPreferences
import app.render.toAudioItem
import app.compose.isReadableFile
import ads2.AdManager
import billing.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import activity.isDocumentUri
import activity.toReadableDocument

class AutoConverterViewModel : ViewModel(), ConvertCallback {
    /**
     * These are the rows in display order; Dismiss inserts new picks at index 0, so the newest
     * conversions appear first.
     */
    val items = mutableStateListOf<ConvertItem>()

    /**
     * Files picked but not yet converted, exposed as selectFiles and emptied when Dismiss starts
     * their conversion.
     */
    private val pendingSelection = mutableStateListOf<SelectVideoData>()
    /**
     * AddFile replaces the whole content; only the Uri entries are exposed, through pendingUris.
     */
    private val selectedIds = ArrayList<Any>()
    /**
     * This stays true until the initial load finishes; while it is true, results for ids not yet
     * in items are kept in deferredItems instead of being dropped.
     */
    private val isListening = mutableStateOf(true)
    val isEditing = mutableStateOf(false)
    /**
     * It is set together with pendingItem when the tapped row's audio is not yet in the library;
     * AudioListCollector resets it on the next library emission.
     */
    val isPlayPending = mutableStateOf(false)
    val isBusy = mutableStateOf(false)
    val canShowReward = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    private var deferredItems: MutableList<ConvertItem>? = null
    var pendingItem: ConvertItem? = null
    private val settingsHolder by lazy(ConverterSettingsFactory)
    private var rewardShown = false

    init {
        // The listener is registered before the load, so callbacks can arrive while items is still
        // empty; deferredItems covers that gap.
        viewModelScope.launch {
            Mp3ConvertManager.setConvertListener(this@AutoConverterViewModel)
            val convertListInDb = withContext(Dispatchers.IO) { ConvertListInDbTask() }
            items.clear()

            val result = ArrayList<ConvertItem>()

            for (e in convertListInDb) {
                // Only stored flags 2 and 3 keep their value, with full progress; any other flag
                // becomes status 0 with progress 0f. For example, flags 1 gives status 0 and
                // progress 0f.
                val status = if (e.flags == 2 || e.flags == 3) e.flags else 0
                val initProgress = if (e.flags == 2 || e.flags == 3) 1f else 0f

                // A row with flags 2 whose file can no longer be read is left out of the list.
                val finalTitle = if (e.flags == 2 && !isReadableFile(e.path)) {
                    // 文件已删除，跳过
                    continue
                } else {
                    // Without a stored title, the title is the document's display name or the text
                    // after the last slash, minus its last extension. For example,
                    // /sdcard/a/clip.mp4 gives clip.
                    if (e.title.isEmpty()) {
                        // 去掉后缀
                        val pathName = e.path.let { path ->
                            if (path.isDocumentUri()) {
                                toReadableDocument(path)?.name ?: ""
                            } else {
                                if (path.isNotEmpty() && path.contains("/"))
                                    path.substring(path.lastIndexOf("/") + 1)
                                else
                                    path
                            }
                        }

                        // A name with no dot is kept whole, and an unresolvable document gives an
                        // empty title.
                        pathName.substringBeforeLast(".")
                    } else {
                        e.title
                    }
                }

                result.add(
                    ConvertItem(
                        id = e.id,
                        path = e.path,
                        audioPath = e.audioPath,
                        title = finalTitle,
                        progress = mutableStateOf(initProgress),
                        status = mutableStateOf(status)
                    )
                )
            }

            items.addAll(result)
            // 加载完成前收到的转换结果，补到列表里
            deferredItems?.forEach {
                items.find { i -> i.id == it.id }?.let {  i->
                    i.status.value = it.status.value
                }
            }
            deferredItems = null
            // From here on, results for unknown ids are no longer stored.
            isListening.value = false
        }
        viewModelScope.launch {
            // This collection runs for the view model's lifetime, so every library refresh reaches
            // AudioListCollector.
            AudioDataManager.audioListLiveData.asFlow().collect(AudioListCollector(this@AutoConverterViewModel))
        }
        refreshRewardState()
        // The reward ad is preloaded only when it could be shown right away.
        if (shouldShowReward()) {
            AdManager.loadReward("convert_reward")
        }
    }

    override fun onResult(time: Int, resultPath: String, id: String) {
        // State is updated on the main dispatcher because items and its fields are Compose state.
        // time == 1 gives status 3, and any other value gives status 2.
        viewModelScope.launch(Dispatchers.Main) {
            val item = items.firstOrNull { it.id == id }
            val newStatus = if (time == 1) 3 else 2
            if (item != null) {
                item.progress.value = 1f
                item.audioPath = resultPath
                item.status.value = newStatus
            }

            // A result for an unknown id is kept only during the initial load, so it can be merged
            // once the rows exist.
            if (item == null && isListening.value) {
                if (deferredItems == null) {
                    deferredItems = ArrayList()
                }
                deferredItems?.add(ConvertItem(id = id, status = mutableStateOf(newStatus)))
            }
        }
    }

    override fun onProgress(time: Long, id: String, progress: Float) {
        viewModelScope.launch(Dispatchers.Main) {
            items.firstOrNull { it.id == id }?.let {
                // Progress arrives in percent: 45 becomes 0.45f, and values outside 0 to 100 are
                // clamped to 0f or 1f. A row still at status 0 moves to 1 on its first progress
                // update.
                it.progress.value = (progress / 100f).coerceIn(0f, 1f)
                if (it.status.value == 0) it.status.value = 1
            }
        }
    }

    fun onAction(action: PickerAction) {
        when (action) {
            is PickerAction.AddFile -> {//选中文件
                setEditing(true)
                selectedIds.clear()
                selectedIds.addAll(action.uris)
            }

            is PickerAction.ShowSelectFileDialog -> {//显示弹窗
                setEditing(action.show)
            }

            is PickerAction.DeleteSelectFile -> {//待选中文件中删除
                // The file and its .tmp sibling are deleted off the main thread. The entry leaves
                // the sheet at once, and editing ends when no picks are left.
                viewModelScope.launch(Dispatchers.IO) {
                    DeleteTempFilesTask(action.data.path.orEmpty())()
                }
                pendingSelection.remove(action.data)
                if (pendingSelection.isEmpty()) {
                    setEditing(false)
                }
            }

            is PickerAction.RemoveConvert -> {//从列表中删除
                val item = action.convertData
                // A row at status 2 restarts conversion from zero progress; any other status
                // removes the row and its task in the manager.
                if (item.status.value == 2) {
                    item.progress.value = 0f
                    Mp3ConvertManager.startConvert(listOf(item))
                } else {
                    items.remove(item)
                    val taskId = item.id
                    Mp3ConvertManager.removeConvert(taskId)
                }
            }

            is PickerAction.Dismiss -> {
                setEditing(false)
                // Each pick gets a new random id, which later matches manager callbacks to this
                // row.
                val newItems = pendingSelection.map { select ->
                    ConvertItem(
                        id = UUID.randomUUID().toString().trim(),
                        path = select.path.orEmpty(),
                        title = select.title,
                        progress = mutableStateOf(0f),
                        status = mutableStateOf(0)
                    )
                }
                items.addAll(0, newItems)
                Mp3ConvertManager.startConvert(ArrayList(newItems))
                pendingSelection.clear()
                selectedIds.clear()
            }

            is PickerAction.PlayConvert -> {
                val item = action.convertData
                // If the library already holds the converted file, it plays at its position in the
                // full library list. Otherwise a forced rescan runs, and AudioListCollector plays
                // the file when the new list arrives.
                val list = AudioDataManager.audioListLiveData.value
                val audio = list?.firstOrNull { it.path == item.audioPath }

                if (audio != null) {
                    val audioItems = list!!.map { it.toAudioItem() }
                    val initialIndex = list.indexOf(audio)
                    MusicController.playPlaylist(
                        audioItems, initialIndex,
                        playWhenReady = true,
                        playlistName = R.string.quick_play.localizedString()
                    )
                } else {
                    pendingItem = item
                    isPlayPending.value = true
                    AudioDataManager.resetLastScanTime()
                    AudioDataManager.refresh()
                }
            }
        }
    }

    fun refreshRewardState() {
        val lastTime = MusicPreferences.lastVideoFreeConvertTime
        // The free count resets once a day. When the stored time is not today, the count goes to 0
        // and the time is stamped again.
        if (!DateUtils.isToday(lastTime)) {
            MusicPreferences.videoFreeConvertCount = 0
            MusicPreferences.lastVideoFreeConvertTime = System.currentTimeMillis()
        }
        canShowReward.value = shouldShowReward()
    }

    fun shouldShowReward(): Boolean {
        // The reward applies only to non-premium users when the config enables it and the day's
        // free conversions are used up. For example, with freeCount 3 and count 3 it returns true
        // until isRewarded is set.
        val isPremium = BillingManager.isPremium()
        if (isPremium) return false

        val enabled = settingsHolder.open
        if (!enabled) return false

        val convertCount = MusicPreferences.videoFreeConvertCount
        val freeCount = settingsHolder.freeCount
        if (convertCount < freeCount) return false

        return !rewardShown
    }

    fun setEditing(editing: Boolean) {
        isEditing.value = editing
    }

    /** The uris picked last, which LoadFilesCoroutine reads into selectFiles. */
    val pendingUris: List<android.net.Uri> get() = selectedIds.filterIsInstance<android.net.Uri>()

    /** The picked files shown in the select-file sheet, converted on startConvert. */
    val selectFiles get() = pendingSelection

    /** Set once the reward ad was watched, so the picker opens without asking again. */
    var isRewarded: Boolean
        get() = rewardShown
        set(value) {
            rewardShown = value
        }

    /** The sheet's convert button: the picked files go to the top of the list and start converting. */
    fun startConvert() = onAction(PickerAction.Dismiss)

    /** A converted row was tapped: plays its audio. */
    fun openConvertedFile(item: ConvertItem) = onAction(PickerAction.PlayConvert(item))

    /** A row's status icon was tapped: removes it (waiting) or converts it again (failed). */
    fun onStatusIconClick(item: ConvertItem) = onAction(PickerAction.RemoveConvert(item))



}
