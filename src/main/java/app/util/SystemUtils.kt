/*
 * Groups device helpers that work through the application context: collapsing the notification
 * panel, building an image crop intent and reading total memory in whole gigabytes. The panel and
 * memory helpers absorb failures, falling back to a broadcast or to a default value. The crop
 * builder has no such guard, so any exception it meets reaches the caller.
 */
package app.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import app.compose.log
import app.context.AppContext
import kotlin.math.roundToInt

object SystemUtils {

    /**
     * 隐藏通知栏.
     */
    @SuppressLint("WrongConstant")
    fun collapseStatusBar() {
        runCatching {
            // The service is used as a StatusBarManager instance, so collapsePanels is looked up
            // by reflection. A null service returns from the whole function, because runCatching
            // is inline, and the broadcast fallback is not tried.
            val statusBarService = AppContext.getAppContext().getSystemService("statusbar") ?: return
            val statusBarManager = Class.forName("android.app.StatusBarManager")
            val collapsePanels = statusBarManager.getMethod("collapsePanels").apply {
                isAccessible = true
            }
            collapsePanels.invoke(statusBarService)
        }.onFailure {
            // Runs only if the reflective call failed; any failure of the broadcast itself is
            // ignored.
            runCatching {
                val intent = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                AppContext.getAppContext().sendBroadcast(intent)
            }
        }
    }

    fun createCropIntent(inputUri: Uri, outputUri: Uri): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.setDataAndType(inputUri, "image/*")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Aspect extras of 9 and 16 ask the cropper for a portrait 9:16 frame.
        intent.putExtra("aspectX", 9)
        intent.putExtra("aspectY", 16)

        val appContext = AppContext.getAppContext()
        // Every activity that can handle the crop action is granted read and write on both URIs,
        // since the handler the user picks is not known here.
        val ril = appContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        var st: Pair<String, String>? = null
        for (e in ril) {
            appContext.grantUriPermission(
                e.activityInfo.packageName, outputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            appContext.grantUriPermission(
                e.activityInfo.packageName, inputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // If a handler belongs to this package, the intent is pinned to it by class name;
            // otherwise it stays implicit. When that package has several matches, the last one
            // wins.
            if (e.activityInfo.packageName == "com.google.android.apps.photos") {
                st = Pair<String, String>(e.activityInfo.packageName, e.activityInfo.name)
            }
        }
        if (st != null) {
            intent.setClassName(st.first, st.second)
        }
        return intent
    }

    fun getMemoryGb(): Float {
        return kotlin.runCatching {
            // Without an ActivityManager the function returns 4 at once; any exception also leads
            // to 4 through getOrElse.
            val am = AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 4f
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            // Example: 7.6e9 bytes divided by 1073741824 is about 7.08, which rounds to 7 and is
            // returned as 7f.
            val gb = (mi.totalMem / (1024f * 1024f * 1024f)).roundToInt()
            log("memory info $gb, low ${mi.lowMemory}, total ${mi.totalMem}", "app")
            gb * 1f
        }.getOrElse { 4f }
    }
}
