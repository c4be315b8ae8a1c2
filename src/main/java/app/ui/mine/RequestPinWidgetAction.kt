/*
 * Handles applying a widget entry: it logs an analytics event and then asks the launcher to pin
 * the entry's provider class as a home-screen widget. Devices from three listed manufacturers,
 * systems below API 26 and launchers without pin support get a toast instead. Once the request has
 * been sent, MusicPlayWidgetManager.addWidgetFlag is set; PinWidgetCompat wraps the
 * AppWidgetManager call.
 */
package app.ui.mine

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.ui.widget.PendingIntentHelper
import app.util.AnalyticsEvents
import app.util.toast
import app.widget.musicplay.MusicPlayWidgetInfo

// 创建桌面小部件的实现
internal class RequestPinWidgetAction(
    private val item: MusicPlayWidgetInfo,
) : () -> Unit {
    override fun invoke() {
        // The event records the action, its source and the chosen widget's name.
        AnalyticsEvents.logEvent2(
            "personalization",
            *
                arrayOf(
                    "act" to "apply_click",
                    "from" to "widget",
                    "is" to item.name,
                ),
        )
        // 取出item中存的appWidget 的信息
        val cls = item.widgetCls
        logInfoIfEnabled("requestPinAppWidget-> cls:$cls", "MusicPlayWidgetManager")
        // Manufacturer names are compared ignoring case; a match ends the action before any system
        // service is used.
        if (Build.MANUFACTURER.equals("OPPO", ignoreCase = true) ||
            Build.MANUFACTURER.equals("realme", ignoreCase = true) ||
            Build.MANUFACTURER.equals("vivo", ignoreCase = true)
        ) {
            toast(getLocalizedString(R.string.unsupported_create_desktop_widget), false)
            return
        }
        // The pin request API exists only from API 26 (O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            toast(getLocalizedString(R.string.unsupported_create_desktop_widget), false)
            return
        }
        val context = AppContext.getAppContext()
        // A null widget class ends the action silently, without a toast.
        if (cls != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(Context.APPWIDGET_SERVICE)
                as AppWidgetManager
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val myProvider = ComponentName(context, cls.name)
                // The callback is a broadcast PendingIntent aimed at the widget class itself;
                // AppWidgetManager sends it once the user places the widget.
                PinWidgetCompat.requestPinAppWidget(
                    appWidgetManager,
                    myProvider,
                    Bundle(),
                    PendingIntentHelper.createBroadcastPendingIntent(
                        context,
                        0,
                        Intent(
                            context,
                            cls,
                        ),
                        PendingIntent.FLAG_IMMUTABLE,
                        false,
                    ),
                )
                // Set as soon as the request is sent, before the user accepts or dismisses it.
                MusicPlayWidgetManager.addWidgetFlag = true
            } else {
                toast(getLocalizedString(R.string.unsupported_create_desktop_widget), false)
            }
        }
    }
}

/** Sends the launcher's pin request for a widget provider (API 26+). */
private object PinWidgetCompat {
    /**
     * Returns false below API 26 without calling the manager; otherwise it returns the manager's
     * own result.
     */
    fun requestPinAppWidget(
        manager: AppWidgetManager,
        provider: ComponentName,
        extras: Bundle,
        callback: PendingIntent?,
    ): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        manager.requestPinAppWidget(provider, extras, callback)
}
