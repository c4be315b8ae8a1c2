/*
 * Opens DownloadDatabase in a cache subfolder on a worker thread and round-trips each DAO in turn.
 * Tasks go through taskThreadDao, resume records through btResumeDao, request metadata through
 * downloadInfoDao and spans through spanDao. info() builds rows that differ only in key, state and
 * time, so the order checks rest on those fields.
 */
package com.raldanor.dd.db

import org.robolectric.RuntimeEnvironment
import app.context.AppContext
import app.download.db.DbTaskThread
import app.download.db.DownloadInfo
import app.download.db.DownloadSpan
import app.download.db.DownloadTask
import app.download.source.DownloadUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DownloadDatabaseTest {

    private fun info(key: String, state: String, createTime: Long) = DownloadInfo(
        key, DownloadUrl("http://127.0.0.1/$key.mp3", "uuid-$key"), "/dir", "$key.mp3", 3, true, state,
        1000L, "audio/mpeg", 0, null, createTime, createTime, 0, 0L, false, -1L, null, "home", null, 2048L
    )

    @Test
    fun tasksThreadsMetadataAndSpansRoundTrip() {
        // Set before roundTrip, which reads the cache dir through AppContext.
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // Room refuses the main thread (the test's), as the app's callers run on IO.
        Executors.newSingleThreadExecutor().submit(Callable { roundTrip() }).get()
    }

    private fun roundTrip() {
        val db = DownloadDatabase.getInstance(File(AppContext.getAppContext().cacheDir, "dbtest"))

        // The times make order follow time rather than insertion: c (time 1) is inserted after a
        // (time 2) but must come back first.
        val pending = info("a", "PENDING", 2)
        val done = info("b", "SUCCESS", 1)
        val failed = info("c", "ERROR", 1)
        listOf(pending, done, failed).forEach { db.taskThreadDao().insert(it) }
        // The url column keeps the whole DownloadUrl (as JSON) and the nullable columns stay null.
        assertEquals(pending, db.taskThreadDao().findByKey("a"))
        // findAllByKeys matches states, oldest first; findAll gives the finished tasks only.
        assertEquals(listOf("c", "a"), db.taskThreadDao().findAllByKeys("PENDING", "ERROR").map { it.taskKey })
        assertEquals(listOf("b"), db.taskThreadDao().findAll().map { it.taskKey })

        db.btResumeDao().saveRecords(DbTaskThread("a", 0, 500, 100), DbTaskThread("a", 500, 500, 0))
        // The records are sorted by position before comparing, so the DAO's return order is not
        // relied on. Positions 0 and 500 map to ready lengths 100 and 0.
        assertEquals(listOf(100L, 0L), db.btResumeDao().findRecordsByKey("a").sortedBy { it.position }.map { it.readyLength })

        db.downloadInfoDao().saveTask(DownloadTask("a", "http://cdn/a.mp3", 1000L, "audio/mpeg", mapOf("x-amz-meta-ptag" to "abc")))
        // The headers map must come back equal after passing through the column, and an unknown
        // key must give null.
        assertEquals(mapOf("x-amz-meta-ptag" to "abc"), db.downloadInfoDao().findTask("a")!!.headers)
        assertNull(db.downloadInfoDao().findTask("none"))

        val span = DownloadSpan("a", "/dir/a.mp3.xdl", 0, 0, 100, 5)
        db.spanDao().insert(span)
        assertEquals(listOf(span), db.spanDao().getAll())
        // Deleting with the same entity that was inserted leaves the span table empty.
        db.spanDao().delete(span)
        assertTrue(db.spanDao().getAll().isEmpty())
    }
}
