/*
 * Audio list live data that runs QueryLargestAudioList again each time it gains an active observer
 * and replaces its previous value.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.util.AppScopes as AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioListLiveData : MutableLiveData<List<AudioInfo>>() {

    override fun onActive() {
        super.onActive()
        AppScope.scope.launch {
            // The query runs on the IO dispatcher, and the value is set once withContext returns,
            // in AppScope.scope's own context.
            value = withContext(Dispatchers.IO) {
                val queryFunc = QueryLargestAudioList()
                queryFunc()
            }
        }
    }

}
