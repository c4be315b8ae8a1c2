/*
 * Holds the settings for statistics reporting: the host and path for logs, buffer and interval
 * limits, debug output, the logger and a provider of extra event parameters. Each field is a plain
 * mutable value, and applicationContext must be assigned before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.ads.loader

import android.content.Context

class InitConfig {
    /** 后台地址 */
    var host: String = ""

    // 日志上报路径
    var path: String = ""

    /**
     * 是否启用 IPC 上报
     */
    var enableIPC: Boolean = false

    // 是否输出日志
    var enableDebug: Boolean = false

    /** enableDebug, under the name the statistics SDK's pieces read. */
    val d: Boolean get() = enableDebug

    /**
     * 日志缓存的最大数量
     */
    var maxBufferCount: Int = 0

    /**
     * 上报日志时间间隔
     */
    var reportInterval: Int = 0

    // 应用上下文
    lateinit var applicationContext: Context

    var debugLogFilterKeys = setOf<String>()

    // 输出日志
    var logger: AdLogger? = null

    var interceptor: ParamsProvider? = null

    /**
     * Leaves out interceptor.
     */
    override fun toString(): String =
        "InitConfig(host='$host', path='$path'," +
                " enableIPC=$enableIPC, enableDebug=$enableDebug, maxBufferCount=$maxBufferCount," +
                " reportInterval=$reportInterval, debugLogFilterKeys=$debugLogFilterKeys," +
                " applicationContext=$applicationContext, logger=$logger)"
}
