package personalise

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.dallezo.AppPrefs
import app.musicplay.MusicPlayViewModel
import app.musicplay.MusicPlayViewState
import app.ui.widget.SingleChoiceItem
import com.google.gson.Gson
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig
import com.raldanor.musicplayer.config.RoundStyleUIParams
import com.raldanor.musicplayer.config.VinylStyleUIParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Applying a player style in the hub (applyStyleItem): the style becomes the one the player page opens
 * with and the selection is cleared; a round/vinyl theme also stores its cover layout (round before
 * vinyl, none clears an earlier one).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerStyleApplyTest {

    @Test
    fun theAppliedStyleIsThePlayersAndAThemeKeepsItsLayout() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val store = ViewModelStore()
        try {
            val provider = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())
            val player = provider[MusicPlayViewModel::class.java]
            val hub = provider[PersonaliseSettingViewModel::class.java]
            val selected = mutableStateOf(9)
            fun config(round: RoundStyleUIParams?, vinyl: VinylStyleUIParams?) =
                DynamicStyleRemoteConfig("k", "", "", roundP = round, vinylP = vinyl)

            applyStyleItem(player, hub, selected, SingleChoiceItem(key = "9", name = "Carousel"))
            assertEquals(9, MusicPlayViewState().pageStyle)
            assertEquals(-1, selected.value)

            // 1450 is a round2 theme: its round layout is kept, even when a vinyl one is given too.
            val round = RoundStyleUIParams(topPercent = 0.2f, coverSize = 200)
            applyStyleItem(player, hub, selected, SingleChoiceItem(key = "1450", name = "Round", remoteData = config(round, VinylStyleUIParams())))
            assertEquals(1450, AppPrefs.pageStyleType)
            assertEquals(Gson().toJson(round), AppPrefs.pageStyleUIParmsJson)
            // A theme without a layout (1000, vinyl) clears it.
            applyStyleItem(player, hub, selected, SingleChoiceItem(key = "1000", name = "Vinyl", remoteData = config(null, null)))
            assertEquals("", AppPrefs.pageStyleUIParmsJson)
        } finally {
            store.clear()
            AppPrefs.pageStyleType = 0
        }
    }
}
