/*
 * LiveData that, each time it becomes active, runs QueryNotWatchedVideoList on the IO dispatcher,
 * casts its result to a video list, and sets it as the value.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import app.util.AppScopes
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NotWatchedVideoListLiveData : MutableLiveData<List<VideoInfo>>() {

    override fun onActive() {

        AppScopes.scope().launch {
            val value = withContext(Dispatchers.IO) {
                QueryNotWatchedVideoList(null).invokeSuspend(Unit) as List<VideoInfo>
            }
            super.setValue(value)
        }

    }

}
