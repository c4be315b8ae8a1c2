/*
 * Configures a music-play widget that uses the shared helpers for the play, collect and lyric
 * icons and binds all six click targets. It redraws the background on every update but redraws the
 * cover only when the flag is set. An analytics event fires when the widget is enabled.
 */
package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Context

import app.util.AnalyticsEvents
import app.widget.musicplay.CoverStyle
import app.widget.musicplay.MusicPlayRemoteViewsRender

import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayAppWidget5: BaseMusicPlayWidgetProvider() {

    companion object {
        /**
         * Uses RoundCover1, unlike widget 6, which uses RoundCover2, and widgets 2, 3, 4 and 7,
         * which use the circle style.
         */
        val coverStyle = CoverStyle.RoundCover1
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
            helper.updateBackground()

            if (changeCover) {
                helper.updateCover(coverStyle)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsEvents.widgetAction("widget_add_widget5")
    }
}
