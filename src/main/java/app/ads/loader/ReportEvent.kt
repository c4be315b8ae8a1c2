/*
 * Builds one statistics event as a map of string parameters and hands it to
 * KoiStatistics.reporter. The constructor stores actionCode under action and then merges the
 * interceptor's params when ConfigHolder is enabled; the several adder and sender methods all
 * funnel into putParam and send.
 */
package app.ads.loader

import app.ads.loader.ReportPayload
import app.config7.ConfigHolder

class ReportEvent(val actionCode: String) {
    val params = ReportPayload()
    var priority = 1
    var sampleRate = 100

    init {
        params.params["action"] = actionCode
        if (ConfigHolder.enabled) ConfigHolder.config.interceptor?.params?.let {
            params.params.putAll(it)
        }
    }

    /**
     * 增加打点数据
     */
    fun putParam(key: String, value: String?): ReportEvent {
        // Empty keys and action are refused, so the action code set in init is kept; null values
        // are dropped, and line breaks are removed, so a value of a, line break, b is stored as
        // ab.
        if (key.isEmpty() || key == "action") return this
        if (value == null) return this
        params.params[key] = value.replace("\n", "")
        return this
    }

    fun addParam(key: String, value: String?): ReportEvent = putParam(key, value)

    operator fun set(key: String, value: String?) {
        putParam(key, value)
    }

    /** Hands the event to the statistics reporter, with [priority]. */
    fun send(priority: Int = this.priority) {
        this.priority = priority
        KoiStatistics.reporter.report(this)
    }

    fun sendWithInt(priority: Int) = send(priority)

    /** The names that the download library builds and sends its events by. */
    fun put(key: String, value: String?): ReportEvent = putParam(key, value)

    fun report(priority: Int = this.priority) = send(priority)

    fun putAllParams(params: HashMap<String, String>) {
        params.forEach {
            if (it.key != "action") putParam(it.key, it.value)
        }
    }

}
