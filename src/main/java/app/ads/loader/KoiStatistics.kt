/*
 * A process-wide entry point that events and flush requests pass through on their way to backend.
 * Reporter checks two shared flags first: once released is set, or while backend is still null,
 * nothing reaches backend, and reported events are kept in pendingReports instead. backend and
 * released are volatile so that writes from any thread are seen, while flush and report lock on
 * the single Reporter instance.
 */
package app.ads.loader

import app.component.bridge.ComponentDelegate
import app.config7.ConfigHolder
import app.logging.KoiLogging

object KoiStatistics {
    @Volatile
    var backend: AdRequestHandle? = null
    @Volatile
    var released = false
    var lifecycleTracker: ProcessLifecycleTracker? = null
    internal val pendingReports = ArrayList<ComponentDelegate>()

    @JvmField
    val reporter = Reporter()

    class Reporter {

        @Synchronized
        fun flush() {
            if (!checkAvailable("flushLog")) return
            backend?.stop()
            if (ConfigHolder.enabled && ConfigHolder.config.enableDebug) {
                KoiLogging.logger.log("Koi-", "--flush--log--")
            }
        }

        // Returns false when released is set, which is checked before backend, or when backend is
        // null; message only prefixes the debug log line.
        fun checkAvailable(message: String): Boolean {
            if (released) {
                if (ConfigHolder.enabled && ConfigHolder.config.enableDebug) {
                    KoiLogging.logger.log("Koi-", "${message}KoiStatistics has release while invoke ")
                }
                return false
            }
            if (backend == null) {
                if (ConfigHolder.enabled && ConfigHolder.config.enableDebug) {
                    KoiLogging.logger.log("Koi-", "${message}KoiStatistics not init while invoke ")
                }
                return false
            }
            return true
        }

        @Synchronized
        fun report(component: ReportEvent) {
            if (!checkAvailable("report")) {
                pendingReports.add(ComponentDelegate(component))
                return
            }
            backend?.setListener(component)

            if (ConfigHolder.enabled && ConfigHolder.config.enableDebug) {
                KoiLogging.logger.log("Koi-", "--report0--log--")
            }
        }

    }
}
