/*
 * Receives statistics commands from other processes through ContentProvider inserts and chooses
 * the action from the URI path. An add_log path turns the inserted values into a report event on
 * the shared reporter and logs the same map. A flush path forwards to the reporter. A release path
 * tears down the shared statistics state under the reporter's lock. Query, getType, update and
 * delete do nothing, and insert always returns null.
 */
package com.zalladex.statistics.ipc

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import app.config7.ConfigHolder
import app.logging.KoiLogging
import app.logging.KoiLogging.AttributesLogger
import app.ads.loader.KoiStatistics
import app.ads.loader.ReportEvent

class StatisticProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        values ?: return null
        uri.path?.let { path ->
            when {
                path.contains("add_log") -> {
                    var map: HashMap<String, String?>? = null
                    // Up to API 28 the values' internal map is read by reflection; a failure is
                    // logged and falls through to copying.
                    if (Build.VERSION.SDK_INT <= 28) {
                        try {
                            val mapField = ContentValues::class.java.getDeclaredField("mValues")
                            mapField.isAccessible = true
                            map = mapField[values] as HashMap<String, String?>
                        } catch (e: Exception) {
                            KoiLogging.logger.error("Koi-", "$e" + "reflection getMapFromContentValue error")
                            map = null
                        }
                    }
                    if (map == null) {
                        map = HashMap(8)
                    }
                    // Copying key by key covers newer APIs, a failed reflection and an empty map
                    // alike; getAsString turns each value into a string or null.
                    if (map.isEmpty()) {
                        for (key in values.keySet()) {
                            map[key] = values.getAsString(key)
                        }
                    }
                    if (ConfigHolder.enabled && ConfigHolder.config.d) {
                        KoiLogging.logger.debug("Koi-", "--IPC--insert-get-add-log")
                    }
                    // Both control keys are removed before the map becomes event params, so they
                    // are not sent as ordinary fields.
                    val priorityS = map.remove("statics_priority_key")
                    val priority: Int
                    priority = if (priorityS == null) {
                        100
                    } else {
                        // A value that is not an integer throws from toInt and ends the insert.
                        priorityS.toInt()
                    }

                    val percentS = map.remove("statics_percent_report_key")

                    val percentReport = percentS?.toInt() ?: 0

                    // Nothing is reported unless an action key is present; its value names the
                    // event and also stays among the params.
                    map["action"]?.let {
                        KoiStatistics.reporter.report(
                            ReportEvent(it).also { event ->
                                event.putAllParams(map as HashMap<String, String>)
                                // The sample rate is clamped to 0..100: 150 gives 100, -5 gives 0,
                                // and a missing value gives 0.
                                event.sampleRate =
                                    if (percentReport > 100) 100 else if (percentReport < 0) 0 else percentReport
                                // Any nonzero priority, including the default 100, maps to 2; only
                                // an explicit 0 gives 1.
                                event.priority =
                                    if (priority != 0) 2 else 1
                            }
                        )
                        // The attribute log receives the same map, without the two control keys.
                        AttributesLogger.logAttributes(map as HashMap<String, Any?>)
                    }
                }
                path.contains("flush") -> {
                    if (ConfigHolder.enabled && ConfigHolder.config.d) {
                        KoiLogging.logger.debug("Koi-", "--IPC--insert-get-flush")
                    }
                    KoiStatistics.reporter.flush()
                }
                path.contains("release") -> {
                    if (ConfigHolder.enabled && ConfigHolder.config.d) {
                        KoiLogging.logger.debug("Koi-", "--IPC--insert-get-release")
                    }
                    // Locking on the reporter keeps two release calls from tearing down at the
                    // same time; checkAvailable decides whether this release goes ahead at all.
                    synchronized(KoiStatistics.reporter) {
                        if (!KoiStatistics.reporter.checkAvailable("release")) {
                            return@synchronized
                        }
                        // released is set before the backend is released and cleared.
                        KoiStatistics.released = true
                        KoiStatistics.backend?.release()
                        KoiStatistics.backend = null
                        KoiStatistics.lifecycleTracker?.let {
                            it.initialized = false
                            // The tracker is unhooked from component callbacks and, when the
                            // application context is an Application, from activity lifecycle
                            // callbacks, so it gets no further events.
                            it.context.unregisterComponentCallbacks(it)
                            if (it.context.applicationContext is Application) {
                                (it.context.applicationContext as Application).unregisterActivityLifecycleCallbacks(
                                    it
                                )
                            }
                        }
                        KoiStatistics.lifecycleTracker = null
                        KoiStatistics.pendingReports.clear()
                        // Turning ConfigHolder off also stops the debug logging checked in this
                        // method.
                        ConfigHolder.enabled = false
                    }
                }
            }
        }
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }
}
