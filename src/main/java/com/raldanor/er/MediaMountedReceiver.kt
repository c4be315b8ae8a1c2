/*
 * Reacts to volume mount and eject broadcasts by dropping ExtFileHelper's cached root paths, so
 * the next lookup rescans, then running each change callback in order.
 */
package com.raldanor.er

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MediaMountedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_EJECT -> {
                ExtFileHelper.cachedRootPaths = null
                ExtFileHelper.changeCallbacks.forEach { it.invoke() }
            }
        }
    }
}
