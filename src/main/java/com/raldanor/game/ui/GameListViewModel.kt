/*
 * Loads the game list once per view model off the main thread into observable state for the UI,
 * and on that first call also starts the ad load and logs analytics with the caller's source.
 */
package com.raldanor.game.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import com.raldanor.game.GameDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.AnalyticsManager
import app.util.AnalyticsEvents as Analytics
import gamemodel.GameInfo
import gamemodel.GameViewState

class GameListViewModel : AdViewModel("game_banner") {

    val gameList = mutableStateListOf<GameInfo>()
    var viewState by mutableStateOf(GameViewState())

    /**
     * Copies the state so only the dialog flag changes and the other fields are kept.
     */
    fun showNoNetDialog(visible: Boolean) {
        viewState = viewState.copy(showNoNetDialog = visible)
    }

    private var isInit = false
    fun init(from: String) {
        // Any later call returns at once, so loading, ads and events run only once per instance.
        if (isInit) return
        isInit = true
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                GameDataManager.loadGames()
            }
            gameList.clear()
            gameList.addAll(list)
            // Passes false as the first field and keeps the dialog flag, so a dialog shown during
            // loading stays open.
            viewState = GameViewState(false, viewState.showNoNetDialog)
        }
        loadAd()
        AnalyticsManager.showAd("game_exit_interstitial")
        AnalyticsManager.showAd("game_loading_banner")
        Analytics.logEvent("a_inlist", from)
    }
}
