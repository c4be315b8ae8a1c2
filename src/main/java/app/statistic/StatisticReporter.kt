/*
 * Adapts the native statistics library to the ad request handle. load sets up the native store in
 * a files-dir folder with the configured host and limits. setListener builds and sends one event,
 * stop flushes, and release frees the native side.
 */
package app.statistic

import app.ads.loader.AdRequestHandle
import app.ads.loader.InitConfig
import app.ads.loader.ReportEvent
import app.config7.ConfigHolder
import app.logging.KoiLogging
import com.zalladex.statistics.NativeStatistic
import java.io.File
import java.io.IOException

internal class StatisticReporter : AdRequestHandle {

    private val statistic = NativeStatistic()

    @Throws(IOException::class)
    override fun load(config: InitConfig) {
        // Logged only when ConfigHolder is enabled and its config has debug set.
        val message = config.toString() + "init:"
        var enabled = false
        if (ConfigHolder.enabled) {
            ConfigHolder.config
            if (ConfigHolder.config.debug) {
                enabled = true
            }
        }
        if (enabled) {
            KoiLogging.logger.logError("Koi-", message)
        }
        val context = config.applicationContext
        val file = File(context.filesDir, "statistic")
        if (!file.exists()) {
            file.mkdirs()
        }
        val path = file.canonicalPath
        val host = config.host + config.path
        statistic.initStatistic(path, host)
        statistic.setMaxBufferCount(config.maxBufferCount)
        statistic.setReportInterval(config.reportInterval)
        // The logger is replaced after this method's own log call, so that call goes to the
        // previous logger.
        config.logger?.let { KoiLogging.logger = it }
    }

    override fun release() {
        KoiLogging.logger.logWarning("Koi-", "release")
        statistic.releaseStatistic()
    }

    override fun stop() {
        KoiLogging.logger.logWarning("Koi-", "flush")
        statistic.flush()
    }

    override fun setListener(component: ReportEvent) {
        val builder = statistic.builder(component.actionCode)
        for ((key, value) in component.payload.params) {
            // The action key is skipped because the builder already carries actionCode.
            if (key == "action") continue
            statistic.add(builder, key, value)
        }
        KoiLogging.AttributesLogger.logAttributes(component.payload.params)
        // A priority of 2 is passed as true, and any other priority as false.
        statistic.report(builder, component.sampleRate, component.priority == 2)
    }
}
