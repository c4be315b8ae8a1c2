/*
 * Renders a music home-screen widget and handles the widget's own broadcasts, either opening the
 * main screen or toggling the collect state. onUpdate runs in a fixed order: buildRemoteViews
 * fills in the title, artist, play state and transport buttons, then the subclass hook onBindViews
 * adds its own bindings, and the result is pushed to AppWidgetManager. Every provider instance
 * gets its view model from one ViewModelStoreOwner held in the companion object, and onDisabled
 * clears that store. Subclasses may call bindCollectCoverAndBackground from onBindViews to add the
 * collect button, the cover and a tinted background.
 */
package com.raldanor.musicplayer.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.RemoteViews
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.raldanor.base.dp2Px
import com.raldanor.base.logD
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.widget.pendingIntentFlags
import app.context.AppContext as AppContextHolder
import navigation.LaunchSource
import playback.PlaybackActions
import app.util.AnalyticsEvents as EventReporter
import util.roundCorner

/**
 * widgetLayout sets the layout that gets inflated and also which add event onEnabled reports.
 */
open class MusicPlayWidgetProvider(private val widgetLayout: Int): AppWidgetProvider() {

    /**
     * Because the owner lives in the companion object, each provider instance, of any subclass,
     * gets the same view model until the store is cleared.
     */
    val viewModel: MusicPlayWidgetViewModel = ViewModelProvider(
        viewModelStoreOwner,
        ViewModelProvider.NewInstanceFactory()
    ).get(MusicPlayWidgetViewModel::class.java)

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super first lets AppWidgetProvider dispatch the standard widget actions, such as
        // onUpdate, before the custom actions below are checked.
        super.onReceive(context, intent)
        when (intent?.action) {
            "com.raldanor.widget_play" -> {
                EventReporter.report("widget_click")
                // Any exception from starting the activity is caught and dropped, so a failed
                // launch does nothing.
                runCatching {
                    AppContextHolder.getContext().startActivity(
                        MainActivity.getLaunchIntent(AppContextHolder.getContext(), LaunchSource.OpenFrom.WIDGET)
                    )
                }
            }
            "com.raldanor.collect_toggle" -> {
                // This action comes from the click intent built in bindCollectCoverAndBackground.
                viewModel.toggleCollect()
            }
        }
    }

    open fun onBindViews(views: RemoteViews, viewModel: MusicPlayWidgetViewModel, context: Context) {}

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // The store is shared by all provider subclasses, so disabling one widget type also
        // discards the view model used by the others; the next access creates a fresh one.
        viewModelStoreOwner.clear()
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        logD("MusicPlayWidgetProvider", "onEnabled")
        // Any layout other than the rectangle one is reported as a square widget.
        when (widgetLayout) {
            R.layout.appwidget_play_rectangle -> {
                EventReporter.report(event = "widget_add_rectangle")
            }
            else -> {
                EventReporter.report(event = "widget_add_square")
            }
        }
    }

    override fun onUpdate(
        context: Context?,
        manager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, manager, appWidgetIds)
        // If any argument is null, the update is skipped entirely.
        if (context == null || appWidgetIds == null || manager == null) return
        val views = buildRemoteViews(widgetLayout, context, viewModel)
        // Subclass bindings are written into the same RemoteViews after the base bindings, so they
        // can override them.
        onBindViews(views, viewModel, context)
        // One RemoteViews object is applied to every widget id in the batch.
        manager.updateAppWidget(appWidgetIds, views)
    }

    class AppWidgetViewModelStoreOwner: ViewModelStoreOwner {
        private val mViewModelStore = ViewModelStore()

        override val viewModelStore: ViewModelStore
            get() = mViewModelStore

        fun clear() {
            mViewModelStore.clear()
        }
    }

    companion object {

        /**
         * The owner object itself persists; clear() only empties its store.
         */
        private var viewModelStoreOwner = AppWidgetViewModelStoreOwner()

        fun buildRemoteViews(layoutId: Int, context: Context, viewModel: MusicPlayWidgetViewModel): RemoteViews {
            return RemoteViews(context.packageName, layoutId).apply {
                // A null playInfo shows empty title and artist text instead of leaving stale text
                // in place.
                this.setTextViewText(R.id.appwidget_play_title, viewModel.playInfo?.title ?: "")
                this.setTextViewText(R.id.appwidget_play_artist, viewModel.playInfo?.artist ?: "")
                this.setOnClickPendingIntent(
                    R.id.app_widget_play_pre,
                    PlaybackActions.buildPendingIntent(context = context, action = "com.raldanor.ACTION_PREV", from = "widget")
                )
                this.setOnClickPendingIntent(
                    R.id.app_widget_play_toggle,
                    PlaybackActions.buildPendingIntent(context = context, action = "com.raldanor.ACTION_TOGGLE_PLAY", from = "widget")
                )
                this.setImageViewResource(
                    R.id.app_widget_play_toggle,
                    if (viewModel.playingViewState.isPlaying) R.drawable.icon_lyrics_desktop_play
                    else R.drawable.icon_lyrics_desktop_pause
                )
                this.setOnClickPendingIntent(
                    R.id.app_widget_play_next,
                    PlaybackActions.buildPendingIntent(context = context, action = "com.raldanor.ACTION_NEXT", from = "widget")
                )
                // The explicit component sends the click back to the concrete provider for this
                // layout; any layout other than the rectangle one routes to MusicPlayWidgetSquare.
                val playIntent = Intent("com.raldanor.widget_play").apply {
                    component = ComponentName(
                        context,
                        when (layoutId) {
                            R.layout.appwidget_play_rectangle -> MusicPlayWidgetRectangle::class.java
                            else -> MusicPlayWidgetSquare::class.java
                        }
                    )
                }
                this.setOnClickPendingIntent(
                    R.id.app_widget_play_content,
                    PendingIntent.getBroadcast(
                        context,
                        playIntent.hashCode(),
                        playIntent,
                        pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                )
            }
        }

        fun bindCollectCoverAndBackground(views: RemoteViews, model: MusicPlayWidgetViewModel, context: Context) {
            views.setImageViewResource(
                R.id.app_widget_play_collect_toggle,
                if (model.viewState.isCollect) R.drawable.icon_app_widget_play_collect
                else R.drawable.icon_app_widget_play_un_collect
            )
            val collectIntent = Intent("com.raldanor.collect_toggle").apply {
                // This always targets MusicPlayWidgetRectangle, whichever provider builds the
                // views, so only that class's onReceive handles the toggle.
                component = ComponentName(context, MusicPlayWidgetRectangle::class.java)
            }
            views.setOnClickPendingIntent(
                R.id.app_widget_play_collect_toggle,
                PendingIntent.getBroadcast(
                    context, collectIntent.hashCode(), collectIntent, pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            )
            // With no cover, the default icon is used; the cast throws if that drawable is not a
            // BitmapDrawable.
            val cover =
                model.cover ?: (ContextCompat.getDrawable(context, R.drawable.icon_music_default) as BitmapDrawable).toBitmap()
            views.setImageViewBitmap(R.id.app_widget_play_cover, cover)

            // Background uses the cover color at 80% of its alpha
            val bgColor = model.viewState.bgColor?.let {
                val argb = it.toArgb()
                // ushr keeps the alpha unsigned. For example, alpha 0xFF (255) times 0.8 gives
                // 204.0, which becomes 204 (0xCC), and alpha 128 gives 102.4, which truncates to
                // 102. The RGB channels are then masked out unchanged.
                val argbAlpha = (argb ushr 24) * 0.8
                Color.argb(
                    argbAlpha.toInt(),
                    (argb shr 16) and 0xff,
                    (argb shr 8) and 0xff,
                    argb and 0xff
                )
            } ?: ContextCompat.getColor(context, R.color.CC_6A394A)

            // The background is a fixed 240 by 120 dp bitmap filled with one solid color and then
            // rounded by roundCorner with 12 before being set on the view.
            val bitmap = Bitmap.createBitmap(
                240.dp2Px(),
                120.dp2Px(),
                Bitmap.Config.ARGB_8888
            )
            bitmap.eraseColor(bgColor)
            views.setImageViewBitmap(R.id.app_widget_play_bg, roundCorner(bitmap, 12))
        }
    }
}
