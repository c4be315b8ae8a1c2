/*
 * Builds the observable list of share targets for the share screen. On creation it fetches share
 * list 1 off the main thread, orders those apps by image-app preference, puts a copy-text entry
 * first, and publishes the whole list to Compose state on the main thread.
 */
package com.raldanor.musicplayer.ui.share

import androidx.compose.runtime.mutableStateListOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oj.ShareIcons

/**
 * Sharing app viewModel
 *
 */

class ShareMusoViewModel:ViewModel() {
    val shareApps = mutableStateListOf<ShareAppInfo>()


    init {
        viewModelScope.launch(Dispatchers.IO) {
                // Apps whose alias appears later in the order list come first, and aliases missing
                // from it get index -1, so they sort last; with order [a, b], the result is b, a,
                // then the unknown aliases.
                val apps = ShareViewModel.getShareList(1).sortedByDescending {
                    ShareViewModel.getImageAppOrder().indexOf(it.alias)
                }.toMutableList()

                val copyText: String = AppUtils.getString(R.string.copy) // 复制
                // Inserting at index 0 after sorting keeps the copy entry first whatever the order
                // list says.
                apps.add(
                    0, ShareAppInfo(
                        "copy_text",
                        "",
                        copyText,
                        ContextCompat.getDrawable(AppContext.context, ShareIcons.copyIconRes),
                        "copy"
                    )
                )

                // The state list is changed only on the main thread, in one addAll.
                withContext(Dispatchers.Main) {
                    shareApps.addAll(apps)
                }
        }
    }



}
