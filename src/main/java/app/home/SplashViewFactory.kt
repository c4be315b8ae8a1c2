/*
 * Builds the splash view from layout_splash. When showIcon is set or the API level is below 31,
 * the parent frame gets a full launch background chosen by orientation, page style and locale.
 * Otherwise, only the icon view is filled with a snapshot of the scaled launch drawable, sized 108
 * by 192 dp.
 */
package app.home

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import app.compose.dpToPx
import app.ui.widget.BitmapSnapshotDrawable
import app.ui.widget.ScaledDrawable
import android.content.Context
import com.raldanor.musicplayer.R
import app.dallezo.AppPrefs
import app.intent2.isSpanishLocale
import app.util.ActivityTracker
import personalise.getLaunchBackgroundRes

internal class SplashViewFactory(private val showIcon: Boolean) : (Context) -> View {
    override fun invoke(context: Context): View {
        val contentRoot = View.inflate(context, R.layout.layout_splash, null)
        if (showIcon || Build.VERSION.SDK_INT < 31) {
            val flParent = contentRoot.findViewById<FrameLayout>(R.id.fl_parent)
            // sensorLandscape, landscape and userLandscape orientations
            val matchedOrientation = listOf(6, 0, 11).find { it == ActivityTracker.activityRef?.get()?.requestedOrientation }
            flParent?.setBackgroundResource(
                if (matchedOrientation != null) {
                    // Landscape backgrounds are keyed by AppPrefs.pageStyleUIParmsJson, and any
                    // other style falls back to a choice between two backgrounds based on locale.
                    when (AppPrefs.pageStyleUIParmsJson) {
                        "icon_default" -> R.drawable.launch_background_land_default
                        "icon_mx" -> R.drawable.launch_background_land_mx
                        else -> if (isSpanishLocale()) {
                            R.drawable.launch_background_land_music
                        } else {
                            R.drawable.launch_background_land
                        }
                    }
                } else {
                    getLaunchBackgroundRes(false)
                }
            )
        } else {
            // If iv_icon is not in the layout, findViewById returns null and no drawable is set.
            contentRoot.findViewById<ImageView>(R.id.iv_icon)?.setImageDrawable(
                BitmapSnapshotDrawable(
                    ScaledDrawable(
                        AppCompatResources.getDrawable(context, getLaunchBackgroundRes(true))
                    ),
                    dpToPx(108f), dpToPx(192f)
                ))
        }
        // The view is returned without a parent, because inflate was given none.
        return contentRoot
    }
}
