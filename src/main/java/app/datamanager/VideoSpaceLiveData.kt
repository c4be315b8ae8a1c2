/*
 * Computes the video space each time it gains an active observer, launching the work on the app
 * scope.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import app.loading.calculateVideoSpace
import app.util.AppScopes as AppScope
import kotlinx.coroutines.launch

class VideoSpaceLiveData : MutableLiveData<Long>() {

    override fun onActive() {
        // With no value yet, the calculation is called with true and then with false, and each
        // result is published in turn; otherwise it is called only with false.
        if (value == null) {
            AppScope.getScope().launch {
                value = VideoDataManager.calculateVideoSpace(true)
                value = VideoDataManager.calculateVideoSpace(false)
            }
        } else {
            AppScope.getScope().launch {
                value = VideoDataManager.calculateVideoSpace(false)
            }
        }
    }
}
