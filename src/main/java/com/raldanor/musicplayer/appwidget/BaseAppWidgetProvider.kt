/*
 * Logs the enable and disable callbacks for every widget provider subclass, after the platform's
 * own handling has run.
 */
package com.raldanor.musicplayer.appwidget

import android.appwidget.AppWidgetProvider
import android.content.Context

import app.compose.logDebug

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * javaClass resolves at runtime, so each subclass logs under its own fully qualified name, not
     * this base class's.
     */
    val tag: String = javaClass.name

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        logDebug("onDisabled", tag)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        logDebug("onEnabled", tag)
    }
}
