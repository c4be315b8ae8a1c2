/*
 * Configures a music-play widget that adds collect and lyric toggles to the title, artist and
 * transport controls. It uses its own widget4 drawables for play and collect instead of the shared
 * icon helpers. Every icon is set before the click bindings, and the cover is redrawn only when
 * the updater's flag is true.
 */
package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Context

import app.util.AnalyticsEvents
import app.widget.musicplay.CoverStyle
import app.widget.musicplay.MusicPlayRemoteViewsRender

import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider

class MusicPlayAppWidget4 : BaseMusicPlayWidgetProvider() {

    companion object {
        val coverStyle = CoverStyle.CircleCover
        val updater: (MusicPlayRemoteViewsRender, Boolean) -> Unit = { helper, changeCover ->
            helper.updateTitle()
            helper.updateArtist()

            helper.remoteViews.setImageViewResource(
                R.id.app_widget_play_toggle,
                if (helper.state.playStatus().isPlaying) {
                    // Shows the pause image while playStatus reports playing, and the play image
                    // otherwise.
                    R.drawable.icon_widget4_pause
                } else {
                    R.drawable.icon_widget4_play
                }
            )
            helper.remoteViews.setImageViewResource(
                R.id.app_widget_play_collect_toggle,
                if (helper.state.playInfo().collected) {
                    // Collected state comes from playInfo rather than playStatus. The true
                    // drawable is shown when the track is collected, and the false one otherwise.
                    R.drawable.icon_widget4_collect_true
                } else {
                    R.drawable.icon_widget4_collect_false
                }
            )
            helper.updateLyricIcon()

            helper.bindPrevClick()
            helper.bindToggleClick()
            helper.bindNextClick()
            helper.bindContentClick()
            helper.bindCollectToggle()
            helper.bindLyricToggle()

            if (changeCover) {
                // The cover is skipped when the flag is false, and all other views are still
                // refreshed.
                helper.updateCover(coverStyle)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsEvents.widgetAction("widget_add_widget4")
    }
}
