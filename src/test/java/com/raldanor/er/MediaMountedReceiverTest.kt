package com.raldanor.er

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The storage watcher (registered at start by MediaInitTask): a volume mounted or ejected drops the cached
 * volume roots, so the next look-up reads the volumes again; other storage broadcasts leave the cache.
 */
@RunWith(RobolectricTestRunner::class)
class MediaMountedReceiverTest {

    @Test
    fun aMountOrEjectDropsTheVolumeCache() {
        val context = RuntimeEnvironment.getApplication()
        for (action in listOf(Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_EJECT)) {
            ExtFileHelper.getExternalRootPaths(context)
            MediaMountedReceiver().onReceive(context, Intent(Intent.ACTION_MEDIA_UNMOUNTABLE, Uri.parse("file:///storage/usb")))
            assertNotNull(ExtFileHelper.cachedRootPaths)
            MediaMountedReceiver().onReceive(context, Intent(action, Uri.parse("file:///storage/usb")))
            assertNull(action, ExtFileHelper.cachedRootPaths)
        }
    }
}
