/*
 * Calls VideoLiveDataNotifier() on the IO dispatcher, suspending until it returns.
 */
package app.datamanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoChangeNotifier {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            VideoLiveDataNotifier()
        }
    }
}
