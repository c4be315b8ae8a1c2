/*
 * Configures a music-play widget whose updater refreshes the text, play icon and background on
 * every call and binds the transport and content clicks. An analytics event fires when the widget
 * is enabled.
 */
package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Context

import app.util.AnalyticsEvents
import app.widget.musicplay.CoverStyle
import app.widget.musicplay.MusicPlayRemoteViewsRender

import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayAppWidget2 : BaseMusicPlayWidgetProvider() {

    companion object {
        val coverStyle = CoverStyle.CircleCover
        val updater: (MusicPlayRemoteViewsRender, Boolean) -> Unit = { helper, changeCover ->
            helper.updateTitle()
            helper.updateArtist()
            helper.bindPrevClick()
            helper.bindToggleClick()
            helper.updatePlayIcon()
            helper.bindNextClick()
            helper.bindContentClick()
            helper.updateBackground()
            if (changeCover) {
                // The cover is redrawn only when changeCover is true, while title, icons, bindings
                // and background are reapplied on every call.
                helper.updateCover(coverStyle)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsEvents.widgetAction("widget_add_widget2")
    }
}
