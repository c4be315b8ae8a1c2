/*
 * Hosts the subscription Compose page. It sets up an edge-to-edge window, reads the entry source
 * from the intent, preloads an exit interstitial, connects billing and logs a page view. On close,
 * the page callback shows that interstitial, logs a close event with the source and finishes the
 * activity.
 */
package com.raldanor.billing.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import app.theme.ThemedContent
import app.util.AnalyticsEvents
import billing.BillingManager
import com.gyf.immersionbar.ImmersionBar
import com.raldanor.base.BaseActivity
import data.account.AdController
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import subscribe.SubscribePage

class SubscribeActivity : BaseActivity() {
    var fromSource = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; any failure from ImmersionBar is ignored.
        runCatching {
            ImmersionBar.with(this).init()
        }
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // A missing extra leaves an empty source, which is logged as is.
        fromSource = intent.getStringExtra("extra_from") ?: ""

        val adController = ServiceRegistry.getService(AdController::class.java)
        // With no registered AdController, both ad calls are skipped.
        adController?.loadAd("subscribe_exit_inter")

        setContent {
            ThemedContent {
                SubscribePage(fromSource = fromSource) {
                    ServiceRegistry.getService(AdController::class.java)?.showFullscreenAd("subscribe_exit_inter")
                    AnalyticsEvents.logSubscribeEvent("premium_page_close", fromSource)
                    finish()
                }
            }
        }

        BillingManager.connect()
        AnalyticsEvents.trackEvent("vip_show")
    }
}
