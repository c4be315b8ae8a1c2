/*
 * Backs the Mine tab. It listens to tab changes from AppNavigator and loads data once the Mine tab
 * is shown, or on the first emission when tab checking is off. Loading reads the total play time,
 * formats it, and marks the view state as loaded. The init flag limits this load to a single run.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rf.AppNavigator
import rf.MainTab
import tg.MineViewState
import java.util.concurrent.TimeUnit
import uf.HomeUIConfig

class MineViewModel(
    currentTab: Boolean = false,
) : ViewModel() {

    var viewState by mutableStateOf(MineViewState())

    var playTime by mutableStateOf("")

    /**
     * Cleared by the first initData call, so later tabId emissions do not reload the play time.
     */
    private var init = true

    private object PlayHistoryEntranceSupplier: () -> Boolean {

        override fun invoke(): Boolean {
            return HomeUIConfig().playHistoryEntrance.value
        }
    }

    /**
     * Because this is lazy, HomeUIConfig is read once, on first access, and the value stays fixed
     * for the life of the ViewModel.
     */
    val showPlayHistoryEntrance by lazy(PlayHistoryEntranceSupplier)


    init {
        viewModelScope.launch(Dispatchers.Default) {
            AppNavigator.tabId.collect {
                // Without tab checking the page always counts as shown
                val hasShow = AppNavigator.tabIndex(MainTab.MINE) == it || !currentTab
                AppUtils.runSuspending {
                    if (hasShow) {
                        initData()
                    }
                }
            }
        }
    }

    fun fetchPlayTime() {
        viewModelScope.launch {
            val data =
                withContext(Dispatchers.Default) { BaseDatabase.instance.playHistoryDao().getTotalPlayTime() }
            // The stored value is in milliseconds. For example, 5,400,000 ms gives 1 hour, and 90
            // minutes % 60 gives 30 minutes.
            val hours = TimeUnit.MILLISECONDS.toHours(data)
            val minute = TimeUnit.MILLISECONDS.toMinutes(data) % 60
            playTime = AppUtils.getString(R.string.x_h_x_min, hours, minute)
        }
    }

    /**
     * The init check runs before any other step, so repeated calls from the tab collector do
     * nothing after the first.
     */
    fun initData() {
        if (init) {
            init = false
            fetchPlayTime()
            viewState = viewState.copy(isLoaded = true)
        }
    }
}
