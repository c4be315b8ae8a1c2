/*
 * Builds the player's factories once, at construction. The media source factory is built around
 * the download manager taken from ChartboostCore settings, and the buffer configuration provider
 * serves as the load control factory.
 */
package app.ads

import android.content.Context
import com.google.android.exoplayer2.source.MediaSource
import player.PlayerLoadControl

internal class PlayerDependencies(context: Context) {

    val mediaSourceFactory: () -> MediaSource.Factory
    val loadControlFactory: () -> PlayerLoadControl
    val context: Context

    init {
        val downloadManager = ChartboostCore.instance.settings.downloadManager()
        mediaSourceFactory = MediaSourceFactoryProvider(downloadManager)
        loadControlFactory = BufferConfigProvider
        // Keeping the application context instead of the caller's context means that holding these
        // dependencies does not retain an Activity.
        this.context = context.applicationContext
    }
}
