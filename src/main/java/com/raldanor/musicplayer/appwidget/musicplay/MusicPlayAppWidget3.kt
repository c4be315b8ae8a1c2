/*
 * Configures a music-play widget that shows the title, artist and a circle cover. It sets its own
 * play/pause drawable instead of calling the shared updatePlayIcon helper. Controls are bound on
 * each update, and an analytics event fires when the widget is enabled.
 */
package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Context

import app.util.AnalyticsEvents
import app.widget.musicplay.CoverStyle
import app.widget.musicplay.MusicPlayRemoteViewsRender

import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayAppWidget3 : BaseMusicPlayWidgetProvider() {

    companion object {
        val coverStyle = CoverStyle.CircleCover
        val updater: (MusicPlayRemoteViewsRender, Boolean) -> Unit = { helper, changeCover ->
            helper.updateTitle()
            helper.updateArtist()
            helper.bindPrevClick()
            helper.bindToggleClick()

            helper.remoteViews.setImageViewResource(
                R.id.app_widget_play_toggle,
                if (helper.state.playStatus().isPlaying) {
                    // Widget3-specific drawables are picked from the current playStatus: the pause
                    // image while playing, and the play image otherwise.
                    R.drawable.icon_widget3_pause
                } else {
                    R.drawable.icon_widget3_play
                }
            )
            helper.bindNextClick()
            helper.bindContentClick()
            if (changeCover) {
                // This runs only when the flag is set, so text and icons can refresh without
                // repainting the cover.
                helper.updateCover(coverStyle)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsEvents.widgetAction("widget_add_widget3")
    }
}
