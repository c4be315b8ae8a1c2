package app.ui.mine

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.HomeUiConfig
import kotlinx.coroutines.launch

/** The Me page's view model: the playtime text and whether the playtime card shows. */
class MineViewModel : ViewModel() {
    /** The playtime text of the card ("5 h 30 min"); fetchPlayTimeCoroutine writes it. */
    val playTimeText = mutableStateOf("")
    /**
     * Evaluated on first access, so constructing the ViewModel does not build HomeUiConfig.
     */
    private val showPlayTimeCardDefault by lazy {
        HomeUiConfig().showPlayHistoryEntrance
    }

    init {
        // The fetch is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            fetchPlayTime()
        }
    }

    /** Whether the Me page shows the playtime card (HomeUiConfig's play-history entrance). */
    val showPlayTimeCard = mutableStateOf(showPlayTimeCardDefault)

    suspend fun fetchPlayTime() = fetchPlayTimeCoroutine(this)
}
