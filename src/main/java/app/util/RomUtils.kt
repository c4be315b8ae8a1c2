package app.util

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Process
import app.context.AppContext

/** The device ROM's traits that the overlay checks need (MIUI's version and its own app ops). */
object RomUtils {
    /** A system property (android.os.SystemProperties, hidden), or "" when unset or unreadable. */
    @JvmStatic
    fun getSystemProperty(key: String): String = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    }.getOrNull().orEmpty()

    @JvmStatic
    fun isMiui(): Boolean = getSystemProperty("ro.miui.ui.version.name").isNotEmpty()

    /** Whether this app is allowed the app op of that code (MIUI's own ops such as 10020/10021 included). */
    @JvmStatic
    fun isOpAllowed(op: Int): Boolean = runCatching {
        val context = AppContext.getAppContext()
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val check = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
        check.invoke(ops, op, Binder.getCallingUid().takeIf { it > 0 } ?: Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    }.getOrDefault(false)
}
