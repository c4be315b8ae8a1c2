/*
 * Defines the simplest music-play widget: its updater fills in the title, artist and play icon and
 * binds the previous, toggle, next and content clicks, and an analytics event fires when the
 * widget is enabled.
 */
package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Context

import app.util.AnalyticsEvents
import app.widget.musicplay.MusicPlayRemoteViewsRender

import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayAppWidget1 : BaseMusicPlayWidgetProvider() {
    companion object {
        /**
         * The Boolean cover flag is ignored, so this widget never draws a cover or a background.
         */
        val updater: (MusicPlayRemoteViewsRender, Boolean) -> Unit = { helper, _ ->
            helper.updateTitle()
            helper.updateArtist()
            helper.bindPrevClick()
            helper.bindToggleClick()
            helper.updatePlayIcon()
            helper.bindNextClick()
            helper.bindContentClick()
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsEvents.widgetAction("widget_add_widget1")
    }
}
