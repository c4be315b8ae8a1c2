package app.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The ticks on which the home bottom banner is refreshed. */
object BannerTimer {
    /** How long one banner stays before the next is loaded. */
    const val REFRESH_INTERVAL_MS = 30_000L

    fun ticks(): Flow<Unit> = flow {
        while (true) {
            delay(REFRESH_INTERVAL_MS)
            emit(Unit)
        }
    }
}
