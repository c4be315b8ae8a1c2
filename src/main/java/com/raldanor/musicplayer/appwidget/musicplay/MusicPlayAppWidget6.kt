/*
 * Configures a music-play widget with the same icons and six click bindings as widget 5, but it
 * never calls updateBackground. Each update refreshes only the text, icons and click targets, plus
 * the cover when the flag is set. An analytics event fires when the widget is enabled.
 */
package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Context

import app.util.AnalyticsEvents
import app.widget.musicplay.CoverStyle
import app.widget.musicplay.MusicPlayRemoteViewsRender

import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayAppWidget6: BaseMusicPlayWidgetProvider() {

    companion object {
        /**
         * No other widget here uses RoundCover2, so changing this value affects only this widget's
         * cover.
         */
        val coverStyle = CoverStyle.RoundCover2
        val updater: (MusicPlayRemoteViewsRender, Boolean) -> Unit = { helper, changeCover ->
            helper.updateTitle()
            helper.updateArtist()
            helper.updatePlayIcon()
            helper.updateCollectIcon()
            helper.updateLyricIcon()

            helper.bindPrevClick()
            helper.bindToggleClick()
            helper.bindNextClick()
            helper.bindContentClick()
            helper.bindCollectToggle()
            helper.bindLyricToggle()

            if (changeCover) {
                helper.updateCover(coverStyle)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsEvents.widgetAction("widget_add_widget6")
    }
}
