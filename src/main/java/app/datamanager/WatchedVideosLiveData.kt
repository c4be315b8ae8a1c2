package app.datamanager

import androidx.lifecycle.MutableLiveData
import app.util.AppScopes as AppScope
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchedVideosLiveData: MutableLiveData<MutableList<out VideoInfo>>() {
    // Runs when the LiveData becomes active; loads the watched videos on the IO dispatcher.
    override fun h() {
        // Each activation launches a new query, and l receives the list only after the IO read
        // finishes.
        AppScope.get().launch {
            val list: MutableList<VideoInfo> = withContext(Dispatchers.IO) {
                VideoDataManager.queryWatchedVideos()
            }
            l(list)
        }
    }

}
