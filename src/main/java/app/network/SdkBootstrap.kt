package app.network

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.LinearGradient
import android.os.Handler
import android.view.WindowManager
import app.ads.ActivityTracker
import app.ads.ContextHolder
import app.ads.DisplayInfo
import app.ads.ForegroundTimer
import app.ads.LockStateManager
import app.ads.SessionController
import app.ads.ToggleState
import app.ads.VolumeObserver
import app.core.SdkConfig
import app.net.events.NetEventListener
import collections.MapDefaults
import com.chartboost.sdk.impl.ed
import com.chartboost.sdk.impl.qd
import com.obdeza.component.Crypto.CoreCryptor
import graphics.ShaderHelpers
import graphics.TileModes
import support.VolumeLevelReader
import util.CollectionUtils
import java.lang.ref.WeakReference

class SdkBootstrap : NetworkCallback, NetEventListener {
    companion object {
        val initState = ToggleState()

        // Offsets are packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits.
        fun createLinearGradient(tileMode: Int, from: Long, to: Long, colors: List<*>, stops: List<*>?): LinearGradient {
            ShaderHelpers.validateStops(colors, stops)
            val transparentCount = ShaderHelpers.countTransparent(colors)
            return LinearGradient(
                Float.fromBits((from shr 32).toInt()), Float.fromBits((from and 0xffffffffL).toInt()),
                Float.fromBits((to shr 32).toInt()), Float.fromBits((to and 0xffffffffL).toInt()),
                ShaderHelpers.colorArray(transparentCount, colors),
                ShaderHelpers.stopArray(stops, colors, transparentCount),
                TileModes.toAndroid(tileMode)
            )
        }

        fun init(context: Context) {
            val state = initState
            val appContext = context.applicationContext
            androidx.appcompat.widget.l_2.f(appContext, "Application Context cannot be null")
            // Setup runs only on the first call.
            if (!state.value) {
                // The flag is set before any setup work, so later calls return immediately and
                // setup is not retried even if a step below throws.
                state.value = true
                SessionController.getInstance().also { controller ->
                    val volumeReader = VolumeLevelReader(0)
                    val handler = Handler()
                    controller.observer = VolumeObserver(handler, appContext, volumeReader, controller)
                    val tracker = ActivityTracker.instance
                    // Lifecycle callbacks can only be registered on an Application, so other
                    // contexts skip activity tracking.
                    if (appContext is Application) {
                        appContext.registerActivityLifecycleCallbacks(tracker)
                    }

                    // getSystemService may return null, hence the nullable casts.
                    SdkConfig.uiModeManager = appContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
                    DisplayInfo.density = appContext.resources.displayMetrics.density
                    DisplayInfo.windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                    val hdmiFilter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
                    appContext.registerReceiver(ed.a(), hdmiFilter)
                    ContextHolder.instance.context = appContext.applicationContext
                    val ft = ForegroundTimer.instance
                    // Guards against registering the foreground monitor twice if the timer is
                    // already tracking.
                    if (!ft.tracking) {
                        val monitor = ft.foregroundMonitor
                        if (appContext is Application) {
                            appContext.registerActivityLifecycleCallbacks(monitor)
                        }
                        monitor.listener = ft
                        monitor.started = true
                        // Lifecycle callbacks only report changes after registration, so the
                        // current state is read from process importance or an already visible
                        // activity.
                        val info = ActivityManager.RunningAppProcessInfo()
                        ActivityManager.getMyMemoryState(info)
                        var foreground = false
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || monitor.hasVisibleActivity()) {
                            foreground = true
                        }
                        monitor.inForeground = foreground
                        monitor.dispatchState(foreground)
                        // Copied after dispatch so the timer starts from the same state the
                        // monitor reported.
                        ft.foreground = monitor.inForeground
                        ft.tracking = true
                    }
                    // Held weakly, so readers must handle the reference being cleared.
                    LockStateManager.instance.contextRef = WeakReference(appContext)
                    val screenFilter = IntentFilter("android.intent.action.SCREEN_OFF")
                    // SCREEN_OFF and SCREEN_ON go to the same receiver instance.
                    screenFilter.addAction("android.intent.action.SCREEN_ON")
                    appContext.registerReceiver(qd.a(), screenFilter)
                }
            }
        }

        /**
         * Escapes one character at a time, so order of cases is irrelevant; "a'b" becomes "a\'b".
         * Double quotes pass through unchanged.
         */
        fun escapeString(value: String): String =
            buildString {
                for (char in value) {
                    when (char) {
                        '\\' -> append("\\\\")
                        '\'' -> append("\\'")
                        '\n' -> append("\\n")
                        '\t' -> append("\\t")
                        '\u000C' -> append("\\f")
                        '\r' -> append("\\r")
                        '\b' -> append("\\b")
                        else -> append(char)
                    }
                }
            }
    }

    override fun encodeRequest(plainText: String): Map<String?, String?> {
        var result: Map<String?, String?> = MapDefaults.EMPTY
        // Never throws: any failure is logged and the empty default map is returned.
        try {
            result = CoreCryptor.getNetworkMaps(plainText)
        } catch (e: Exception) {
            e.printStackTrace()
            CollectionUtils.logError("DefaultRequestEncoder", "encode request fail:$e")
        }
        return result
    }

    override fun onResponse(request: Request, response: Response) { }
}
