/*
 * Tests FullAdActivity against a recording AdHelper placed in its static adHelper slot before each
 * launch. The first test follows the lifecycle: setup must hand the helper a NativeAdView, and
 * destroy must call the helper's destroy and clear the slot. The second test drives
 * updateCloseCountdown by hand. Back must be ignored while seconds remain, and at zero it must
 * finish the page.
 */
package com.raldanor.ad.admob.adapter.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullAdActivityTest {

    /**
     * Shows nothing; it records the view it was given and whether destroy ran.
     */
    private class Helper : AdHelper {
        var shownIn: NativeAdView? = null
        var destroyed = false
        override fun showAd(activity: Activity, adView: NativeAdView) { shownIn = adView }
        override fun destroy() { destroyed = true }
    }

    @Test
    fun theScreenShowsTheHelpersAdAndReleasesItWhenClosed() {
        val helper = Helper()
        // Set before buildActivity, because setup() is what leads to showAd being called.
        FullAdActivity.adHelper = helper
        val controller = Robolectric.buildActivity(FullAdActivity::class.java).setup()
        assertTrue(helper.shownIn != null)
        controller.pause().stop().destroy()
        assertTrue(helper.destroyed)
        assertNull(FullAdActivity.adHelper)
    }

    @Test
    fun whileTheCloseCountdownRunsBackIsIgnoredAndOnlyTheSecondsShow() {
        FullAdActivity.adHelper = Helper()
        val activity = Robolectric.buildActivity(FullAdActivity::class.java).setup().get()
        val time = activity.findViewById<TextView>(R.id.ad_close_time)!!
        // At 3 seconds left, the label shows "3" and the close button stays GONE.
        FullAdActivity.updateCloseCountdown(activity, time, 3)
        assertEquals("3", time.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_close)!!.visibility)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // At 0 the close button becomes VISIBLE, and the next back press finishes the page.
        FullAdActivity.updateCloseCountdown(activity, time, 0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ad_close)!!.visibility)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
