/*
 * Reports home-screen widget lifecycle events and rebuilds the widget's views. Enabling and
 * disabling log the change and send an analytics event, and option changes are only logged. Each
 * update builds RemoteViews for every given widget id inside a main-thread coroutine, then calls
 * RemoteViewsBuilder.finishUpdate(false).
 */
package com.raldanor.musicplayer.appwidget

import app.util.AnalyticsEvents as EventReporter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import app.ads.CommonUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import widget.RemoteViewsBuilder

/**
 * 音乐分享widget
 */
class ShareMusicWidgetProvider : BaseAppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        CommonUtils.printLog("widget", "onAppWidgetOptionsChanged")
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        CommonUtils.printLog("widget", "onDisabled")
        // The framework calls onDisabled when the last instance of this widget is removed, so
        // "remove_widget" is tracked once per removal of the final widget, not per instance.
        EventReporter.track("remove_widget")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.printLog("widget", "onEnabled")
        // onEnabled runs when the first instance is added, mirroring the removal event above.
        EventReporter.track("add_widget")
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // If the context or manager is null, the method returns before launching, so finishUpdate
        // is not called for that pass.
        val ctx = context ?: return
        val manager = appWidgetManager ?: return
        CommonUtils.printLog("widget", "update")
        // The work runs in a coroutine, so onUpdate returns before any views are built.
        MainScope().launch {
            // Even with no ids, finishUpdate is still called so the builder sees the update pass
            // end.
            if (appWidgetIds == null) {
                RemoteViewsBuilder.finishUpdate(false)
                return@launch
            }
            appWidgetIds.forEach { appWidgetId ->
                try {
                    val remoteViews = RemoteViewsBuilder.build(ctx)
                    manager.updateAppWidget(appWidgetId, remoteViews)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            RemoteViewsBuilder.finishUpdate(false)
        }
    }
}
