package app.mascot

import app.ui.widget.DorreRixStatusData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the mascot shows of the running song-info fix: the latest fix status, and whether the fix
 * red dot is on.
 */
object MascotRuntimeState {
    val dorreRixData = MutableStateFlow(DorreRixStatusData())

    val fixRedDot = MutableStateFlow(false)

    fun currentDorreRixData(): DorreRixStatusData = dorreRixData.value

    fun updateMascot(showFixRedDot: Boolean) {
        fixRedDot.value = showFixRedDot
    }
}
