package com.raldanor.musicplayer

import android.app.Application
import android.content.Context
import app.context.AppContext
import app.util.ActivityTracker
import com.google.android.play.core.splitcompat.SplitCompat
import com.tencent.mmkv.MMKV
import app.bootstrap.AppStartupTask
import executor.AppExecutors
import java.util.concurrent.Future

/**
 * The application: it publishes itself and its context when the process starts, before any
 * other part runs, and tracks the activities (ActivityTracker: the current and paused activity,
 * foreground and background). The androidx.startup initializers of the manifest run before
 * onCreate.
 */
open class MusicApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed splits (the dynamic player kernel) are loaded for the application first;
        // BaseActivity then loads them into each activity.
        SplitCompat.install(this)
    }

    override fun onCreate() {
        instance = this
        AppContext.sContext = this
        // Every store of the app (settings, prefs) is an MMKV, which must be set up first.
        MMKV.initialize(this)
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityTracker)
        // The start's routine (the player and its queue restored, migrations, start events): off the main thread,
        // since it queries the media database.
        startup = AppExecutors.executor.submit(AppStartupTask(1, this))
    }

    companion object {
        @JvmField
        var instance: MusicApplication? = null

        @JvmStatic
        val appContext: Context?
            get() = instance

        @JvmStatic
        val context: Context?
            get() = instance

        /** The start's routine while it runs, then done. */
        @JvmStatic
        var startup: Future<*>? = null
            private set
    }
}
