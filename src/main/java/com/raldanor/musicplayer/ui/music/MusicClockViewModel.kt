/*
 * Exposes the sleep timer's remaining time as Compose state by collecting it in viewModelScope.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import events.SleepTimer
import format.TimeFormat
import kotlinx.coroutines.launch

class MusicClockViewModel : ViewModel() {
    /**
     * Empty until the first value arrives; each later value is formatted by TimeFormat, and
     * collection stops when the ViewModel is cleared.
     */
    var sleepTime by mutableStateOf<String>("")
    init {
        viewModelScope.launch {
            SleepTimer.remainingTime().asFlow().collect {
                sleepTime = TimeFormat.formatDuration(it)
            }
        }
    }

}
