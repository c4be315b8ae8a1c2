package com.zalladex.remoteconfig.multiprocess

import android.os.Looper
import app.config.DalleZoConfig
import app.json.RemoteConfigParams
import app.remoteconfig.RcManager
import app.transfer.RcListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Remote config across processes: the app's client (RcManager) reaches the manifest's provider at
 * <package>.remoteconfig, whose call() splits "section,function,param" and answers each typed getter under
 * "$rc.ret" from what the config service delivered (stubs/remoteconfig/remote_config.json); a key it lacks gives
 * the caller's default, or the provider's own for typed getters.
 */
@RunWith(RobolectricTestRunner::class)
class RCProviderTest {

    @Test
    fun aSwitchReadsTheDeliveredValueAndAMissingKeyItsDefault() {
        val listenTogether = DalleZoConfig()
        assertTrue(listenTogether.isEnabled())
        assertEquals(3, listenTogether.preCacheSongs)

        val rc = RcManager.realConfig
        assertTrue(rc.call("\$11", "base,listen_together,switch", null)!!.getBoolean("\$rc.ret"))
        assertEquals(1, rc.call("\$8", "base,listen_together,version", null)!!.getInt("\$rc.ret"))
        assertEquals("", rc.call("\$7", "base,listen_together,name", null)!!.getString("\$rc.ret"))
        assertNull(rc.call("\$99", null, null))
    }

    @Test
    fun anUpdateAfterTheSetupReachesTheListeners() {
        // Built as RcHolder builds the app's one manager, on this test's application (the shared one keeps the first test's).
        val rc = RcManager(RuntimeEnvironment.getApplication())
        val finished = mutableListOf<Boolean>()
        rc.listeners.add(object : RcListener {
            override fun onFetchFinished(isSuccess: Boolean) { finished += isSuccess }
        })
        assertTrue(rc.updateSetting(RemoteConfigParams(RuntimeEnvironment.getApplication(), "localhost", "/config", 80, "music", "test")))
        rc.call("\$1", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), finished)
    }
}
