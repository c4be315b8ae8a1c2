package app.cache2

import app.context.AppContext
import com.raldanor.dd.db.DownloadDatabase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A task's span cache keeps its cached files under its size bound: past it, the least recently used span that
 * isn't persistent goes first, with its file; download spans (type 2) aren't counted.
 */
@RunWith(RobolectricTestRunner::class)
class SpanEvictionTest {

    @Test
    fun pastTheBoundTheOldestNonPersistentSpanIsEvicted() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val dir = File(AppContext.getAppContext().cacheDir, "spans").apply { mkdirs() }
        val cache = TaskSpanCache("t", dir, 250, DownloadDatabase.getInstance(File(dir, "db")))
        fun span(position: Long, time: Long, persistent: Boolean = false, type: Int = 1) =
            CacheSpan("t", type, File(dir, "s$position").apply { writeBytes(ByteArray(1)) }, 0, position, 100, time, persistent)

        val oldPersistent = span(0, 1, persistent = true)
        val old = span(100, 2)
        val download = span(200, 0, type = 2)
        val recent = span(300, 3)
        listOf(oldPersistent, old, download, recent).forEach { cache.addSpan(it) }

        assertEquals(listOf(oldPersistent, download, recent), cache.spans.toList())
        assertFalse(old.file!!.exists())
        assertTrue(oldPersistent.file!!.exists())
    }
}
