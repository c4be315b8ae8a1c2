package app.util

import app.config5.AppInfo
import app.context.AppContext
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.Backend

/**
 * The region check (com/check, which UserBlock asks before the rooms list): the server's answer is taken and kept,
 * refused or not. (A failed check keeps the stored flag, which starts as refused.)
 */
@RunWith(RobolectricTestRunner::class)
class RegionCheckServerTest {
    private fun check(): Boolean? {
        var answer: Boolean? = null
        thread { runBlocking { answer = checkIpBlock() } }.join()
        return answer
    }

    @Test
    fun theServersAnswerIsKept() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        assertEquals(false, check())
        assertEquals(false to "127.0.0.1", SettingsStore.isIpBlockUser to SettingsStore.blockIp)

        Backend.blockedNaids += AppInfo.getDeviceId()
        try {
            assertEquals(true, check())
            assertEquals(true, SettingsStore.isIpBlockUser)
        } finally {
            Backend.blockedNaids -= AppInfo.getDeviceId()
        }
    }
}
