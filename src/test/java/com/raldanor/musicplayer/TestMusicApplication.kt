package com.raldanor.musicplayer

import android.content.ContentProvider
import android.content.pm.PackageManager
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import testsupport.TestDrain

/**
 * Robolectric creates this in place of MusicApplication for every test (Test + the manifest's application class):
 * the app's own start runs, and the test begins once the start's routine has finished, as a user's first tap
 * comes after it. Before the start, the replacement of the app's own backend runs (stubs/server) and app.api.base
 * points the app at it. At the test's end (Robolectric's onTerminate) what it left running is drained (TestDrain).
 * The host binds the app's own services as Android does (Robolectric's real bound services): a bind creates the
 * service (onCreate, then onBind) and hands its binder and ComponentName to the app's ServiceConnection; the last
 * unbind destroys it, and an unbind calls no onServiceDisconnected (Android calls it only when a bound service's
 * process dies). The media player decodes any source it is given, as a phone's does (decodeAnySource).
 */
class TestMusicApplication : MusicApplication() {
    private val drain = TestDrain()

    override fun onCreate() {
        System.setProperty("robolectric.bindRealServices", "true")
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false)
        AppServer.start()
        decodeAnySource()
        registerActivityLifecycleCallbacks(drain)
        createManifestProviders()
        super.onCreate()
        startup?.get(60, TimeUnit.SECONDS)
    }

    /**
     * The host's part at process start: Android creates every content provider of the manifest before the
     * Application's onCreate (the Facebook SDK's FacebookInitProvider starts the SDK so); Robolectric would create
     * each only on its first use.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun createManifestProviders() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    override fun onTerminate() {
        drain.drain()
        super.onTerminate()
    }
}
