/*
 * Reloads its list from LargestVideoListAction each time it goes from no active observers to at
 * least one, running that call on the IO dispatcher within the app scope.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import com.raldanor.ta.database.entity.video.VideoInfo
import app.util.AppScopes as AppCoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LargestVideoListLiveData :
    MutableLiveData<List<VideoInfo>>() {

    override fun onActive() {
        super.onActive()
        AppCoroutineScopes.scope().launch {
            val localSongs = withContext(Dispatchers.IO) {
                LargestVideoListAction()
            }
            // postValue is used because it is safe to call off the main thread.
            postValue(localSongs)
        }
    }
}
