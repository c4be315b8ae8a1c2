package com.raldanor.ad.admob.adapter.activity

import android.app.Activity
import com.raldanor.ad.mediator.publish.NativeAdView

/** The native ad that FullAdActivity shows full screen, set on its companion before it starts. */
interface AdHelper {
    /** Renders the ad into [adView]; an action on it that leaves the ad finishes the screen. */
    fun showAd(activity: Activity, adView: NativeAdView)

    fun destroy()
}
