package com.zalladex.remoteconfig.multiprocess

import app.remoteconfig.RcManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Remote config across processes: the app's client (RcManager) reaches the manifest's provider at
 * <package>.remoteconfig, whose call() splits "section,function,param" and answers each typed getter under
 * "$rc.ret". Without the native config library (and its server) every value is the caller's default, the
 * provider's own for typed getters, and init fails.
 */
@RunWith(RobolectricTestRunner::class)
class RCProviderTest {

    @Test
    fun typedGettersAnswerThroughTheProvider() {
        val rc = RcManager.realConfig
        assertEquals(6, rc.getConfig("base", "xmedia").getInt("audio_max_folder_level", 6))
        assertEquals(1, rc.call("\$8", "base,xmedia,audio_max_folder_level", null)!!.getInt("\$rc.ret"))
        assertEquals(1L, rc.call("\$9", "base,xmedia,size", null)!!.getLong("\$rc.ret"))
        assertEquals("", rc.call("\$7", "base,xmedia,name", null)!!.getString("\$rc.ret"))
        assertFalse(rc.call("\$11", "base,xmedia,on", null)!!.getBoolean("\$rc.ret", true))
        assertEquals(-1L, rc.call("\$5", null, null)!!.getLong("\$rc.ret"))
        assertNull(rc.call("\$99", null, null))
        assertFalse(rc.updateSetting(app.json.RemoteConfigParams(org.robolectric.RuntimeEnvironment.getApplication(), "localhost", "/config", 80, "music", "test")))
    }
}
