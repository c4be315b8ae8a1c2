package com.raldanor.musicplayer

import java.util.concurrent.TimeUnit

/**
 * Robolectric creates this in place of MusicApplication for every test (Test + the manifest's application class):
 * the app's own start runs, and the test begins once the start's routine has finished, as a user's first tap
 * comes after it.
 */
class TestMusicApplication : MusicApplication() {
    override fun onCreate() {
        super.onCreate()
        startup?.get(60, TimeUnit.SECONDS)
    }
}
