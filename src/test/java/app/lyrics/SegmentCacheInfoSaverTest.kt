/*
 * Calls SegmentCacheInfoSaver directly and reads the written JSON back with Gson from the path
 * SegmentManager uses, one file per md5 and version.
 */
package app.lyrics

import app.context.AppContext
import com.google.gson.Gson
import com.raldanor.musicplayer.music.segment.entity.SegmentCacheInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SegmentCacheInfoSaverTest {

    /**
     * Sets the app context before building the path, because cacheDir comes from it.
     */
    private fun cacheFile(md5: String, version: String): File {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // SegmentManager reads a song's cache info back from segment/<md5>/cache<version>.
        return File(File(File(AppContext.getAppContext().cacheDir, "segment"), md5), "cache$version")
    }

    @Test
    fun savedInfoLandsWhereTheSegmentManagerReadsIt() {
        val info = SegmentCacheInfo(md5 = "0a1b2c", path = "/music/a.mp3", totalLength = 4096L, version = "3")
        val file = cacheFile("0a1b2c", "3")

        SegmentCacheInfoSaver(info)

        // Compared as a whole object against what was saved, so every field must survive the JSON
        // round trip.
        assertEquals(info, Gson().fromJson(file.readText(), SegmentCacheInfo::class.java))
    }

    @Test
    fun eachVersionKeepsItsOwnFile() {
        SegmentCacheInfoSaver(SegmentCacheInfo(md5 = "ffee", version = "1"))
        SegmentCacheInfoSaver(SegmentCacheInfo(md5 = "ffee", version = "2", totalLength = 7L))

        // Version 1 was saved without totalLength and reads back 0; the later version-2 save left
        // that file alone.
        assertEquals(0L, Gson().fromJson(cacheFile("ffee", "1").readText(), SegmentCacheInfo::class.java).totalLength)
        assertEquals(7L, Gson().fromJson(cacheFile("ffee", "2").readText(), SegmentCacheInfo::class.java).totalLength)
        // Nothing was saved for version 3, so no file appears for it.
        assertFalse(cacheFile("ffee", "3").exists())
    }
}
