/*
 * Builds the share targets for a room on a background thread, then publishes them to Compose on
 * the main thread. Targets from ShareViewModel are ordered by the image app order, and a copy-text
 * entry is always put first.
 */
package com.raldanor.musicplayer.ui.room

import androidx.compose.runtime.mutableStateListOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.context.AppContext
import icons.IconResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareRoomViewModel : ViewModel() {

    val shareApps = mutableStateListOf<ShareAppInfo>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // o2 is compared before o1, so a higher index in the order list sorts earlier, e.g.
            // indices 2 and 0 put the index-2 app first; apps missing from the list get -1 and go
            // last.
            val queryShareTargetsWithDefaults =
                ShareViewModel.queryShareTargetsWithDefaults(1).sortedWith { o1, o2 ->
                    ShareViewModel.getImageAppOrder().indexOf(o2.key)
                        .compareTo(ShareViewModel.getImageAppOrder().indexOf(o1.key))
                }.toMutableList()
            queryShareTargetsWithDefaults.add(
                0,
                ShareAppInfo(
                    "copy_text", "", AppUtils.getString(R.string.copy),
                    ContextCompat.getDrawable(AppContext.context, IconResources.IC_COPY), "copy",
                )
            )
            // The state list is changed only on Main, in a single addAll.
            withContext(Dispatchers.Main) {
                shareApps.addAll(queryShareTargetsWithDefaults)
            }
        }
    }
}
