package com.raldanor.musicplayer

import java.util.concurrent.TimeUnit
import server.AppServer
import testsupport.TestDrain

/**
 * Robolectric creates this in place of MusicApplication for every test (Test + the manifest's application class):
 * the app's own start runs, and the test begins once the start's routine has finished, as a user's first tap
 * comes after it. Before the start, the replacement of the app's own backend runs (stubs/server) and app.api.base
 * points the app at it. At the test's end (Robolectric's onTerminate) what it left running is drained (TestDrain).
 */
class TestMusicApplication : MusicApplication() {
    private val drain = TestDrain()

    override fun onCreate() {
        AppServer.start()
        registerActivityLifecycleCallbacks(drain)
        super.onCreate()
        startup?.get(60, TimeUnit.SECONDS)
    }

    override fun onTerminate() {
        drain.drain()
        super.onTerminate()
    }
}
