/*
 * Calls AdManagerImp.initAd with the AdNetworks adapter, then createAdLoader by placement name. A
 * known placement must yield an ad.loader.AdLoader (imported as SerialLoader). An unknown
 * placement, or a manager that was never initialised, must yield null. A stored
 * ad_config_update_time in the ad_sp preferences must not stop loaders from being made. The third
 * test points the JVM's https proxy at a local socket to see where initAd sends its config
 * request.
 */
package com.raldanor.ad.mediator.impl

import ads.model.AdSdkConfig
import ads2.AdNetworks
import android.content.Context
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import ad.loader.AdLoader as SerialLoader

@RunWith(RobolectricTestRunner::class)
class AdManagerImpTest {

    @Test
    fun theBundledConfigGivesLoadersOnlyForItsPlacements() {
        val mediation = AdManagerImp()
        // initAd has to run before createAdLoader; the same call on a fresh manager without it
        // returns null.
        mediation.initAd(AdSdkConfig().apply { adapter = AdNetworks })
        val context = RuntimeEnvironment.getApplication()
        assertTrue(mediation.createAdLoader(context, "music_in_interstitial") is SerialLoader)
        assertNull(mediation.createAdLoader(context, "no_such_placement"))
        // Without the app's ad config (no initAd) nothing is made.
        assertNull(AdManagerImp().createAdLoader(context, "music_in_interstitial"))
        assertNotNull(AdNetworks.admob)
    }

    @Test
    fun aStartAfterAFetchedConfigStillLoadsThePlacements() {
        val context = RuntimeEnvironment.getApplication()
        // A fetched config left its update time, a Long, under ad_config_update_time.
        context.getSharedPreferences("ad_sp", Context.MODE_PRIVATE).edit().putLong("ad_config_update_time", 1000L).commit()
        val mediation = AdManagerImp()
        mediation.initAd(AdSdkConfig().apply { adapter = AdNetworks })
        assertTrue(mediation.createAdLoader(context, "music_in_interstitial") is SerialLoader)
    }

    @Test
    fun withoutAServerUrlTheConfigIsFetchedOverHttps() {
        // A local https proxy: the fallback config request reaches it as a CONNECT to port 443.
        ServerSocket(0).use { proxy ->
            proxy.soTimeout = 20_000
            System.setProperty("https.proxyHost", "127.0.0.1")
            System.setProperty("https.proxyPort", proxy.localPort.toString())
            try {
                // initAd on its own sends the request; accept() then takes the first connection.
                AdManagerImp().initAd(AdSdkConfig().apply { adapter = AdNetworks })
                proxy.accept().use {
                    // An https request sent through a proxy opens with a CONNECT line naming host
                    // and port, so only that first line is read.
                    assertTrue(it.getInputStream().bufferedReader().readLine().startsWith("CONNECT api.adserver.example:443"))
                }
            } finally {
                // The proxy properties are JVM-wide, so they are cleared even when the assertion
                // fails.
                System.clearProperty("https.proxyHost")
                System.clearProperty("https.proxyPort")
            }
        }
    }
}
