/*
 * Loads the hidden songs into an observable list and restores one of them. init queries the
 * database off the main thread and replaces the list contents. resumeSong waits briefly, updates
 * the song's hide value, and removes it from the list when the update reports success.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asFlow
import com.raldanor.base.ResourceUtils
import com.raldanor.musicplayer.R
import datamanager.AudioDataManager
import com.raldanor.ta.database.AudioDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.render.toAudioItem
import app.music.ui.UIAudioInfo as AudioItem
import app.ignorepath.AppPreferences
import settings.FolderSettings
import settings.SortSettings
import app.util.toast

class HideSongViewModel : ViewModel() {

    val hideSongs = mutableStateListOf<AudioItem>()
    /**
     * resumeSong ignores this index; -1 matches no valid position.
     */
    var selectIndex = -1

    /**
     * Read once at construction; true only when the stored guide state equals 2.
     */
    var showFilterDurationGuide by mutableStateOf(AppPreferences.filterDurationGuideState() == 2)

    fun init() {
        viewModelScope.launch {
            val audioHide = withContext(Dispatchers.IO) {
                // Sort order, folder filters and minimum duration are read at call time, so the
                // list reflects settings only as of the latest init call.
                AudioDatabase.audioDao.queryHiddenAudios(
                    SortSettings.sortType(),
                    SortSettings.isDescending(),
                    FolderSettings.excludedFolders.values(),
                    FolderSettings.hiddenFolders.values(),
                    AudioDataManager.scanConfig.minDuration
                )
            }
            // Clearing after the query finishes replaces the whole list at once, so duplicates
            // never build up.
            hideSongs.clear()
            hideSongs.addAll(audioHide.map { it.toAudioItem() })
        }
    }

    fun resumeSong(index: Int, isCalc: Boolean) {
        if (index < 0 || index >= hideSongs.size || index == selectIndex) return
        viewModelScope.launch {
            delay(400L)
            // Checked again because the list may shrink during the 400 ms wait.
            if (index < 0 || index >= hideSongs.size) return@launch
            // isCalc true writes 2, otherwise 0.
            val hide = if (isCalc) 2 else 0
            AudioDataManager.updateAudioHide(hide, hideSongs[index].audioInfo.id)
                .asFlow()
                .collect {
                    if (it > 0) {
                        //选择移除数据库的值，更改成功后，再影响UI
                        if (index in 0 until hideSongs.size) {
                            hideSongs.removeAt(index)
                        }
                        AudioDataManager.notifyDataChanged("home_audio")
                        ResourceUtils.getString(R.string.cancel_hide_success).toast()
                    } else if (it != -1) {
                        ResourceUtils.getString(R.string.cancel_hide_fail).toast()
                    }
                }
        }
    }
}
