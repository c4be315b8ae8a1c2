/*
 * When invoked as a no-argument callback, it clears the view model's loading flag, saves that the
 * home ad was closed, and logs banner_close.
 */
package app.music.ui

import app.dallezo.AppPrefs
import app.util.AnalyticsEvents as Analytics
import kotlin.jvm.internal.Lambda
import app.home.HomeViewModel

class BannerCloseAction(
    val viewModel: HomeViewModel,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val lvm = viewModel
        lvm.isLoading.value = false
        AppPrefs.homeOperateAdClosed = true
        Analytics.logEvent("banner_close")
    }
}
