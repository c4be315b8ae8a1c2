/*
 * Click handler that logs an event and, only if a tracked activity exists, sets
 * OpenAdHelper.skipNextForeground and opens the overlay-permission settings.
 */
package app.music.ui

import ads2.OpenAdHelper
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import kotlin.jvm.internal.Ref

class BriteViaWindowClick(val permissionRequested: Ref.BooleanRef) : Function0<Unit> {

    override fun invoke() {
        AnalyticsEvents.instance.sendBriteViaEvent("britevia_win_click")
        ActivityTracker.activityRef?.get()?.let { activity ->
            OpenAdHelper.skipNextForeground = true
            // Lets the caller see that settings were opened.
            permissionRequested.element = true
            // 跳转系统悬浮窗权限设置
            DeviceSettings.requestOverlayPermission(activity)
        }
    }
}
