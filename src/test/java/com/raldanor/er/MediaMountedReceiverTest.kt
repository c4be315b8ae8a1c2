package com.raldanor.er

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import app.util.BoolListener
import app.util.NetworkChangeCallback
import app.util.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * The storage watcher (registered at start by MediaInitTask): a volume mounted or ejected drops the cached
 * volume roots, so the next look-up reads the volumes again; other storage broadcasts leave the cache.
 * The connectivity watcher (NetworkMonitor's callback) tells the listeners of each change.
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

    @Test
    fun aNetworkComingAfterAStartWithNoneIsHeard() {
        val context = RuntimeEnvironment.getApplication()
        // No network at registration, so Android sends no first report of the current state.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val online = NetworkMonitor.networkStateFlow.value
        val heard = mutableListOf<Boolean>()
        val listener = BoolListener { heard.add(it) }
        NetworkMonitor.networkCallbacks.add(listener)
        try {
            NetworkChangeCallback().onAvailable(ShadowNetwork.newInstance(1))
            assertEquals(listOf(true), heard)
        } finally {
            NetworkMonitor.networkCallbacks.remove(listener)
            NetworkMonitor.networkStateFlow.value = online
        }
    }
}
