package com.raldanor.musicplayer

import android.app.Application
import android.content.Context
import app.context.AppContext

/**
 * The application: it publishes itself and its context when the process starts, before any
 * other part runs. The app's startup work is hung on onCreate by the parts that need it.
 */
class MusicApplication : Application() {

    override fun onCreate() {
        instance = this
        AppContext.sContext = this
        super.onCreate()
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
    }
}
