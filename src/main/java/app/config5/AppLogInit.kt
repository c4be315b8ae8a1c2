/*
 * Builds the statistics reporter's configuration and installs it once per process. init chooses a
 * host and path from the debug-API setting and wraps logging in an AdLogger that sends everything
 * to logInfo. Then, while holding the KoiStatistics companion's lock, it stores the config in
 * ConfigHolder, creates the reporter through StatisticsFactory, registers a lifecycle tracker and
 * hands over listeners queued before the reporter existed. Calls after the first find
 * ConfigHolder.initialized set and change no shared state.
 */
package app.config5

import android.app.Application
import android.content.Context
import app.ads.loader.AdLogger
import app.ads.loader.InitConfig
import app.ads.loader.KoiStatistics
import app.ads.loader.ProcessLifecycleTracker
import app.compose.logInfo
import app.config7.ConfigHolder
import app.util.SettingsStore as AppSettings
import factory.StatisticsFactory
import java.io.IOException
import text.replaceTag

object AppLogInit {
    @Throws(IOException::class)
    fun init(context: Context) {
        val koiReporter = KoiStatistics.Companion
        val applicationConfig = context.applicationContext

        // Host and path both follow AppSettings.debugApi, so debug and release each get a matching
        // host and path pair.
        val host = if (AppSettings.debugApi) {
            "http://test-api.example:8001"
        } else {
            "https://logs.example"
        }
        val path = if (AppSettings.debugApi) {
            "/api/app_log/addlogs"
        } else {
            "/api/log/addlogs"
        }
        val isDebug = AppSettings.isDebugMode

        val koiInterceptor = NewsDao
        // All four methods forward to logInfo, so errors and warnings are logged the same way as
        // events. Each tag goes through the same replaceTag call, and logTag uses the fixed
        // "_Statistic" tag instead of a caller's tag.
        val adLogger = object : AdLogger {
            override fun logEvent(tag: String?, message: String) {
                message.logInfo(
                    tag = tag.replaceTag("Koi-add", "Ana-add", false)
                )
            }

            override fun logError(tag: String?, message: String) {
                message.logInfo(
                    tag = tag.replaceTag("Koi-add", "Ana-add", false)
                )
            }

            override fun logWarning(tag: String?, message: String) {
                message.logInfo(
                    tag = tag.replaceTag("Koi-add", "Ana-add", false)
                )
            }

            override fun logTag(message: String) {
                message.logInfo(
                    tag = "_Statistic".replaceTag("Koi-add", "Ana-add", false)
                )
            }

        }

        InitConfig().apply {
            this.host = host
            this.path = path
            this.enableIPC = false
            this.enableDebug = isDebug
            this.maxBufferCount = 20
            this.reportInterval = 10 * 1000
            this.debugLogFilterKeys = emptyList()
            this.applicationContext = applicationConfig
            this.logger = adLogger
            this.interceptor = koiInterceptor
        }.let { initConfig ->
            synchronized(koiReporter) {
                if (!ConfigHolder.initialized) {
                    ConfigHolder.config = initConfig
                    ConfigHolder.initialized = true
                    KoiStatistics.released = false
                    KoiStatistics.instance = StatisticsFactory.create(initConfig)
                    // The safe call means that a null result from the factory leaves no reporter
                    // configured.
                    KoiStatistics.instance?.configure(initConfig)

                    val trackerContext = initConfig.requireContext()
                    val tracker = ProcessLifecycleTracker(trackerContext)
                    KoiStatistics.lifecycleTracker = tracker
                    // The registered flag keeps the tracker's callbacks from being registered
                    // twice.
                    if (!tracker.registered) {
                        tracker.registered = true
                        trackerContext.registerComponentCallbacks(tracker)
                        // Activity callbacks need an Application, so if the application context is
                        // not one, only the component callbacks are registered.
                        if (trackerContext.applicationContext is Application) {
                            (trackerContext.applicationContext as Application)
                                .registerActivityLifecycleCallbacks(tracker)
                        }
                    }

                    // Hand listeners queued before initialization to the new instance
                    val reporter = KoiStatistics.instance
                    val pendingListeners = KoiStatistics.pendingListeners
                    // Listeners get onReady in queue order and the queue is then cleared. If no
                    // reporter was created, they stay queued.
                    if (pendingListeners.isNotEmpty() && reporter != null) {
                        for (listener in pendingListeners) {
                            listener.onReady(reporter)
                        }
                        KoiStatistics.pendingListeners.clear()
                    }
                }
            }
        }
    }
}
