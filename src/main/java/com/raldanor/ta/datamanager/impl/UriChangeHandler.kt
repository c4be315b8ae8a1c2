/*
 * Lambda that ignores the Uri it receives and, once AudioDataManager has loaded, runs reloadData
 * in a new MainScope. Changes that arrive before loading are dropped.
 */
package com.raldanor.ta.datamanager.impl

import android.net.Uri
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

private val UriChangeHandler = { uri: Uri?->
        if (AudioDataManager.isLoaded()) {
            MainScope().launch {
                reloadData()
            }
        }
        Unit
    }
