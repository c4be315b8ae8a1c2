/*
 * Builds the RemoteViews for one music widget provider class and pushes them to every placed
 * instance of that class. performUpdate re-reads the view model into state and makes a fresh
 * remoteViews. It then runs the caller's block, which calls the update and bind methods below to
 * fill text, icons, bitmaps and click intents. Last, it hands the result to AppWidgetManager.
 * Those methods read state and write remoteViews, so they work only inside that block. Any
 * exception along the way is logged, not rethrown.
 */
package app.widget.musicplay

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.content.Intent
import android.widget.RemoteViews
import androidx.annotation.LayoutRes
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import app.compose.dpIntToPx
import app.compose.logDebug
import app.context.AppContext
import app.ui.widget.PendingIntentHelper
import app.util.BitmapUtils
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget2
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget4
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget5
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget7
import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import notification.NotificationHelper

class MusicPlayRemoteViewsRender(
        val widgetCls: Class<out BaseMusicPlayWidgetProvider>,
        @LayoutRes val layoutId: Int,
) {

    private val tag = "MusicPlayRemoteViewsRender"

    val context = AppContext.getAppContext()

    /**
     * Snapshot of the widget view model, taken at construction and replaced at the start of each
     * performUpdate, so the update methods read current values.
     */
    var state = MusicPlayWidgetManager.getViewModel()

    /**
     * Assigned in performUpdate just before block runs. Calling an update or bind method before
     * the first update throws UninitializedPropertyAccessException.
     */
    lateinit var remoteViews: RemoteViews

    internal fun performUpdate(block: UpdateWidgetActionScope) {
        // Errors from the view model, the block or the widget manager are logged and swallowed, so
        // a failed pass pushes nothing and the widget keeps its previous views.
        runCatching {
            state = MusicPlayWidgetManager.getViewModel()
            // All work is skipped when no instance of widgetCls is placed on the home screen.
            val hasAppWidget = ScreenUtils.hasAppWidgets(widgetCls)
            if (hasAppWidget) {
                // A new RemoteViews on each pass means only the setters called by this block are
                // applied.
                remoteViews =
                        RemoteViews(AppContext.getAppContext().packageName, layoutId)
                block()
                val appWidgetManager = AppWidgetManager.getInstance(AppContext.getAppContext())
                val componentName = ComponentName(AppContext.getAppContext(), widgetCls)
                // Updating by ComponentName sends the same views to every placed instance of
                // widgetCls.
                appWidgetManager.updateAppWidget(componentName, remoteViews)
            }
        }.exceptionOrNull()?.let {
            logDebug("performUpdateWidget-> exp:$it", tag)
        }
    }

    fun updateArtist() {
        val playInfo = state.playInfo
        // Null play info or a null artist shows an empty string.
        val widgetArtist = playInfo?.artist ?: ""
        remoteViews.setTextViewText(R.id.appwidget_play_artist, widgetArtist)
    }

    fun updateBackground() {
        // Cover color with its alpha reduced to 80%, or the default background color
        val coverColor = state.getWidgetState().coverColor?.let {
            val argb = it.toArgb()
            // Example: an opaque cover color with alpha 255 becomes (255 * 0.8).toInt() = 204,
            // while the red, green and blue channels pass through unchanged.
            Color.argb(
                    ((argb shr 24 and 0xff) * 0.8).toInt(),
                    argb shr 16 and 0xff,
                    argb shr 8 and 0xff,
                    argb and 0xff
            )
        } ?: ContextCompat.getColor(context, R.color.CC_6A394A)
        // Widget2 and Widget5 get a BitmapUtils round bitmap, with 120 and 240 passed as the first
        // argument. Widget7 draws its own rounded rectangle, and every other class gets null.
        val bitmap = when {
            widgetCls == MusicPlayAppWidget2::class.java -> BitmapUtils.createColorRoundBitmap(
                    120,
                    coverColor
            )

            widgetCls == MusicPlayAppWidget5::class.java -> BitmapUtils.createColorRoundBitmap(
                    240,
                    coverColor
            )

            widgetCls == MusicPlayAppWidget7::class.java -> {
                // Sized in pixels from 160x64 dp, so the bitmap and its corner radii scale with
                // screen density.
                val source = Bitmap.createBitmap(160.dpIntToPx(), 64.dpIntToPx(), Bitmap.Config.ARGB_8888)
                source.eraseColor(coverColor)
                val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val paint = Paint()
                val rect = Rect(0, 0, source.width, source.height)
                val rectF = RectF(rect)
                val path = Path()
                // Corner radii: 32dp on the left side, 12dp on the right side
                val topLeft = 32.dpIntToPx().toFloat()
                val topRight = 12.dpIntToPx().toFloat()
                val bottomRight = 12.dpIntToPx().toFloat()
                val bottomLeft = 32.dpIntToPx().toFloat()
                // The radii array holds one x,y pair per corner, clockwise from top-left, as
                // Path.addRoundRect expects.
                path.addRoundRect(
                        rectF,
                        floatArrayOf(
                                topLeft, topLeft,
                                topRight, topRight,
                                bottomRight, bottomRight,
                                bottomLeft, bottomLeft
                        ),
                        Path.Direction.CW
                )
                paint.isAntiAlias = true
                // Clears the output to transparent, so pixels outside the clip path stay
                // see-through.
                canvas.drawARGB(0, 0, 0, 0)
                // Clipping before the draw copies the filled source only inside the rounded path.
                // Source and destination use the same rect, so nothing is scaled.
                canvas.clipPath(path)
                canvas.drawBitmap(source, rect, rect, paint)
                output
            }

            else -> {
                // Passing null leaves the background image view without a bitmap for these widget
                // classes.
                null
            }
        }
        remoteViews.setImageViewBitmap(R.id.app_widget_play_bg, bitmap)
    }

    fun updateCollectIcon() {
        val isCollected = state.getWidgetState().isCollected
        val id =
                if (isCollected) R.drawable.icon_widget5_collect_true else R.drawable.icon_widget5_collect_false
        remoteViews.setImageViewResource(R.id.app_widget_play_collect_toggle, id)
    }

    fun updateCover(coverType: CoverStyle) {
        // Looks up the bitmap prepared for the requested cover style. A style with no entry sets a
        // null bitmap.
        val bitmap = state.getCoverBitmaps()[coverType]
        remoteViews.setImageViewBitmap(R.id.appwidget_play_cover, bitmap)
    }

    fun updateLyricIcon() {
        // Play state codes -1, 0, 1 and 2 choose the disable, false, true and lock icons. Any
        // other value falls back to the false icon. MusicPlayAppWidget4 uses its own widget4
        // icons, and every other class uses the widget5 set.
        val id = when (state.getPlayState()) {
            -1 -> when (widgetCls) {
                MusicPlayAppWidget4::class.java -> R.drawable.icon_widget4_lyric_disable
                else -> R.drawable.icon_widget5_lyric_disable
            }

            0 -> when (widgetCls) {
                MusicPlayAppWidget4::class.java -> R.drawable.icon_widget4_lyric_false
                else -> R.drawable.icon_widget5_lyric_false
            }

            1 -> when (widgetCls) {
                MusicPlayAppWidget4::class.java -> R.drawable.icon_widget4_lyric_true
                else -> R.drawable.icon_widget5_lyric_true
            }

            2 -> when (widgetCls) {
                MusicPlayAppWidget4::class.java -> R.drawable.icon_widget4_lyric_lock
                else -> R.drawable.icon_widget5_lyric_lock
            }

            else -> when (widgetCls) {
                MusicPlayAppWidget4::class.java -> R.drawable.icon_widget4_lyric_false
                else -> R.drawable.icon_widget5_lyric_false
            }
        }
        remoteViews.setImageViewResource(R.id.app_widget_play_lyric_toggle, id)
    }

    fun updatePlayIcon() {
        // Uses the play drawable while isPlaying is true and the pause drawable otherwise.
        val isPlaying = state.getUiState().isPlaying
        val id =
                if (isPlaying) R.drawable.icon_lyrics_desktop_play else R.drawable.icon_lyrics_desktop_pause
        remoteViews.setImageViewResource(R.id.app_widget_play_toggle, id)
    }

    fun updateTitle() {
        val playInfo = state.playInfo
        val widgetTitle = playInfo?.title ?: ""
        remoteViews.setTextViewText(R.id.appwidget_play_title, widgetTitle)
    }

    fun bindCollectToggle() {
        // The explicit component delivers the broadcast only to this provider class. The intent's
        // hashCode is used as the pending intent request code.
        val appWidgetIntent = Intent("com.raldanor.collect_toggle").apply {
            component = ComponentName(context, widgetCls)
        }
        remoteViews.setOnClickPendingIntent(
                R.id.app_widget_play_collect_toggle,
                PendingIntentHelper.createDefaultBroadcast(
                        context,
                        appWidgetIntent.hashCode(),
                        appWidgetIntent
                )
        )
    }

    fun bindContentClick() {
        // Same explicit-component broadcast pattern as the collect toggle, bound to the whole
        // content area.
        val appWidgetIntent = Intent("com.raldanor.widget_play").apply {
            component = ComponentName(context, widgetCls)
        }
        remoteViews.setOnClickPendingIntent(
                R.id.app_widget_play_content,
                PendingIntentHelper.createDefaultBroadcast(
                        context,
                        appWidgetIntent.hashCode(),
                        appWidgetIntent
                )
        )
    }

    fun bindLyricToggle() {
        // Unlike next, previous and play toggle, this intent is built without an isActionAllowed
        // flag.
        val lyricToggleIntent = NotificationHelper.createActionIntent(
                context, "com.raldanor.ACTION_DESK_LYRICS",
                from = "widget"
        )
        remoteViews.setOnClickPendingIntent(
                R.id.app_widget_play_lyric_toggle,
                lyricToggleIntent
        )
    }

    fun bindNextClick() {
        // isActionAllowed is evaluated when binding, so the flag stored in the pending intent
        // reflects state at the last update pass.
        val nextIntent = NotificationHelper.createActionIntent(
                context, "com.raldanor.ACTION_NEXT",
                isActionAllowed = isActionAllowed(),
                from = "widget"
        )
        remoteViews.setOnClickPendingIntent(
                R.id.app_widget_play_next,
                nextIntent
        )
    }

    fun bindPrevClick() {
        val prevIntent = NotificationHelper.createActionIntent(
                context, "com.raldanor.ACTION_PREV",
                isActionAllowed = isActionAllowed(),
                from = "widget"
        )
        remoteViews.setOnClickPendingIntent(
                R.id.app_widget_play_pre,
                prevIntent
        )
    }

    fun bindToggleClick() {
        val toggleIntent = NotificationHelper.createActionIntent(
                context, "com.raldanor.ACTION_TOGGLE_PLAY",
                isActionAllowed = isActionAllowed(),
                from = "widget"
        )
        remoteViews.setOnClickPendingIntent(
                R.id.app_widget_play_toggle,
                toggleIntent
        )
    }

    /**
     * True only while playback is stopped and NotificationHelper reports that the daily limit is
     * not reached. The next, previous and play toggle bindings pass this value.
     */
    fun isActionAllowed(): Boolean {
        return !state.getUiState().isPlaying && NotificationHelper.isUnderDailyLimit()
    }
}
