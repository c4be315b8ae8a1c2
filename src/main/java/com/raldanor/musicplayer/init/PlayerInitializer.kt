/*
 * Runs at app startup through androidx.startup to wire up playback. If MusicService appears among
 * the running services, it starts and rebinds MusicClient to it. It then links that client into
 * MusicManager and its player state. Next it builds the MediaSession with a media-button receiver
 * and an initial playback state. Finally it registers a music event listener and installs the
 * default time source and ad provider.
 */
package com.raldanor.musicplayer.init

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.startup.Initializer
import ads.DefaultAdProvider
import com.raldanor.base.AppAds
import com.raldanor.musicplayer.component.AppMediaButtonReceiver
import com.raldanor.musicplayer.music.manager.MusicEventListener
import com.raldanor.musicplayer.music.manager.MusicManager
import com.raldanor.musicplayer.music.service.MusicClient
import com.raldanor.musicplayer.music.service.MusicService
import com.raldanor.musicplayer.ui.widget.pendingIntentFlags
import app.context.AppContext as AppContextHolder
import events.ConfigListenerManager
import app.logging.Logger
import time.TimeUtil
import timesource.DefaultTimeSource
import kotlin.coroutines.EmptyCoroutineContext

class PlayerInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val am = AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var bound = false
        (am.getRunningServices(Int.MAX_VALUE - 1) as ArrayList<ActivityManager.RunningServiceInfo>).forEach {
            if (MusicService::class.java.name == it.service.className) {
                bound = true
            }
        }
        if (bound) {
            // The service is already running, so bind the client to it again
            val client = MusicClient.instance
            val appContext = AppContextHolder.getContext()
            Logger.d("MusicClient", "bind")
            val intent = Intent(appContext, MusicService::class.java)
            // Calling startService before bindService keeps the service started as well as bound;
            // a failure is only logged, and startup goes on.
            try {
                appContext.startService(intent)
                appContext.bindService(intent, client.serviceConnection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                Logger.e("MusicClient", "bind fail", e)
            }
        }

        // The client is assigned even when no rebind happened, so MusicManager always holds
        // MusicClient.instance after this point.
        val manager = MusicManager.getInstance()
        MusicClient.instance.also {
            manager.client = it
        }
        manager.getPlayerState().let {
            it.player = manager.client
            manager.client?.attach(it.manager.client)
        }
        if (manager.playState == 5) {
            manager.playState = 11
        }
        // 创建 MediaSession
        val sessionManager = MusicManager.getInstance().getSessionManager()
        val name = ComponentName(AppContextHolder.getContext(), AppMediaButtonReceiver::class.java)
        // An explicit component routes MEDIA_BUTTON broadcasts to AppMediaButtonReceiver, with
        // request code 0 and FLAG_UPDATE_CURRENT passed through pendingIntentFlags.
        val broadcast = PendingIntent.getBroadcast(
            AppContextHolder.getContext(), 0,
            Intent("android.intent.action.MEDIA_BUTTON").setComponent(name), pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // mediaSession must be assigned before any getSession call; setCallback runs outside the
        // try, so an error there is not caught.
        sessionManager.mediaSession =
            MediaSessionCompat(sessionManager.context, sessionManager.tag, name, broadcast, null)
        sessionManager.getSession().setCallback(sessionManager.callback, null)
        try {
            sessionManager.getSession().setFlags(3)
            val builder = PlaybackStateCompat.Builder()
            builder.setActions(823L)
            // The builder is stored before the !! build below, which depends on it being non-null.
            sessionManager.stateBuilder = builder
            val session = sessionManager.getSession()
            val state = sessionManager.stateBuilder!!.build()
            session.setPlaybackState(state)
            sessionManager.getSession().isActive = true
            Logger.i("MediaSessionManager", "init")
        } catch (e: Exception) {
            // Any failure in setup is logged and swallowed, which can leave the session without a
            // state or inactive.
            Logger.e("MediaSessionManager", e.message, e)
        }

        // 添加音乐事件监听
        MusicEventListener(null).also {
            ConfigListenerManager.addConfigListener(EmptyCoroutineContext, it)
        }
        TimeUtil.getInstance().timeSource = DefaultTimeSource

        AppAds.adProvider = DefaultAdProvider()
    }

    /**
     * With no dependencies, this initializer does not wait on any other.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
