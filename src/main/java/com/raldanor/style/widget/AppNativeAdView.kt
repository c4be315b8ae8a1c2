/*
 * A NativeAdView that carries a caller-set ad config and tracker and clears its ad action listener
 * on detach, with a static helper that strips click listeners from a whole view tree.
 */
package com.raldanor.style.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.musicplayer.R
import app.theme.ThemeMode
import app.ads4.BaseAd2

class AppNativeAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : NativeAdView(context, attrs, defStyleAttr) {

    var adConfig: BaseAd2? = null
    var adTracker: ThemeMode? = null

    companion object{
        // Clears click listeners in the whole view tree, except the exit and cancel buttons
        @JvmStatic
        fun clearClickListeners(view: View) {
            // Views with the exit or cancel ids keep their listeners, so those buttons still
            // respond once the rest of the ad is disabled.
            if (view.id != R.id.ad_btn_exit && view.id != R.id.ad_btn_cancel) {
                view.setOnClickListener(null)
            }
            // Each child is visited recursively, so nested groups at any depth are cleared too.
            if (view is ViewGroup) {
                repeat(view.childCount) { index ->
                    val childView =
                        view.getChildAt(index) ?: throw IndexOutOfBoundsException()
                    clearClickListeners(childView)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnAdActionListener(null)
    }
}
