/*
 * Runs one LiveDataNotifier pass on the Default dispatcher and suspends until it finishes.
 */
package app.datamanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataChangeNotifier {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            LiveDataNotifier().run()
        }
    }
}
