/*
 * Publishes a Long from VideoDataManager.space each time it goes from no active observers to at
 * least one.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import app.util.AppScopes as AppCoroutineScopes
import kotlinx.coroutines.launch

class VideoSpaceLiveData :
    MutableLiveData<Long>() {
    override fun onActive() {
        super.onActive()
        // Without a prior value, posts space(immediately = true) before space(); otherwise the old
        // value stays until space() returns.
        if (value == null) {
            AppCoroutineScopes.scope().launch {
                postValue(VideoDataManager.space(immediately = true))
                postValue(VideoDataManager.space())
            }
        } else {
            AppCoroutineScopes.scope().launch {
                postValue(VideoDataManager.space())
            }
        }
    }
}
