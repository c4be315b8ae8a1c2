/*
 * Builds ProcessInfo records for processes that ActivityManager reports under the app's own uid.
 * getCurrentProcess searches that list for the calling pid. When the pid is absent, it builds a
 * record from the platform's process name, with importance 0 and isMainProcess false. All records
 * go through buildProcessInfo, which also sets the builder's flag bits.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import model.ProcessInfoImpl
import model.Report.Session.Event.App.ProcessInfo

public object ProcessUtils {

    /**
     * Get the list of process with the same uid
     */
    @JvmStatic
    public fun getSameUidProcesses(context: Context): List<ProcessInfo> {
        val uid = context.applicationInfo.uid
        val mainProcessName = context.applicationInfo.processName
        // A null ActivityManager or a null process list yields an empty list.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses.orEmpty()
            .filter { it.uid == uid }
            .map {
                // A process with a null name makes the whole call throw rather than skipping that
                // process.
                val processName = it.processName ?: throw NullPointerException("Null processName")
                buildProcessInfo(
                    processName = processName,
                    pid = it.pid,
                    importance = it.importance,
                    isMainProcess = processName == mainProcessName
                )
            }
    }

    public fun getCurrentProcess(context: Context): ProcessInfo {
        val pid = Process.myPid()
        return getSameUidProcesses(context).find { it.pid == pid }
            ?: buildProcessInfo(
                processName = getCurrentProcessNameLegacy(),
                pid = pid
            )
    }

    private fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isMainProcess: Boolean = false
    ): ProcessInfo = ProcessInfoImpl.Builder().apply {
        // each flag bit marks pid, importance and isMainProcess as set
        this.processName = processName
        this.pid = pid
        // Each OR adds one bit, so after the three steps flags has bits 1, 2 and 4 set, a value of
        // 7 when it starts at 0.
        flags = (flags.toInt() or 1).toByte()
        this.importance = importance
        flags = (flags.toInt() or 2).toByte()
        this.isMainProcess = isMainProcess
        flags = (flags.toInt() or 4).toByte()
    }.build()

    private fun getCurrentProcessNameLegacy(): String {
        // Below API 28 no name is read, so the fallback record carries an empty process name.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName().orEmpty()
            else -> ""
        }
    }
}
