/*
 * A ConstraintLayout that holds an ad config and tracker set by callers, and removes the action
 * listener of its inner banner ad view when detached from the window.
 */
package com.raldanor.style.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.musicplayer.R
import app.theme.ThemeMode
import app.ads4.BaseAd2

class AppBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var adConfig: BaseAd2? = null
    var adTracker: ThemeMode? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The lookup is null-safe, so a layout without a banner_ad_view child skips the listener
        // reset.
        findViewById<BannerAdView?>(R.id.banner_ad_view)?.setOnAdActionListener(null)
    }
}
