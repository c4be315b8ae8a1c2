/*
 * A Long live data whose h() launches a coroutine on the app scope and passes
 * AudioDataManager.IoDispatcher results to l. When d() is null it passes IoDispatcher(true) first
 * and IoDispatcher() second; otherwise it passes only IoDispatcher().
 */
package app.datamanager

import app.util.AppScopes as AppScope
import kotlinx.coroutines.launch

class AudioSpaceLiveData : androidx.lifecycle.MutableLiveData<Long>() {
    override fun h() {
        when (d()) {
            null -> {
                AppScope.get().launch {
                    val result =
                        AudioDataManager.IoDispatcher(true)
                    l(result)
                    // Runs after the first l call, so the IoDispatcher() result is the one passed
                    // last.
                    val result2 =
                        AudioDataManager.IoDispatcher()
                    l(result2)
                }
            }
            else -> AppScope.get().launch {
                val result =
                    AudioDataManager.IoDispatcher()
                l(result)
            }
        }
    }

}
