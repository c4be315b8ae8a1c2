package download

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.cache2.CacheManager
import app.cache2.CacheSpan
import app.context.AppContext
import app.download.db.DownloadInfo
import app.download.http.HttpDataSource
import app.download.http.HttpClientHolder
import app.download.http.MixCacheDataSource
import app.download.http.ReadListener
import app.download.manager.DownloadConfig
import app.download.source.DownloadUrl
import app.util5.JsonUtils
import com.raldanor.dd.db.DownloadDatabase
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The start's download manager (MainInitTask → ObserveCompleteJob): a task stored as PENDING is
 * restored, downloaded from a local server within its speed limit, finished into its file, and its
 * completion fires Download.onComplete (the toast and library refresh).
 */
@RunWith(RobolectricTestRunner::class)
// The stored task must be in the database before the download manager first starts (and loads it): storedTask… runs before tellsThe….
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DownloadManagerTest {

    @Test
    fun storedTaskIsRestoredDownloadedThrottledAndReportedComplete() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The scoped-storage check reads the first external storage dir, which Robolectric only has once one is added.
        ShadowEnvironment.addExternalDir("external")
        val body = ByteArray(300_000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/song.mp3") { exchange ->
            exchange.responseHeaders.add("Content-Type", "audio/mpeg")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val dir = File(AppContext.getAppContext().filesDir, "downloads")
        val url = JsonUtils.gson.fromJson(
            """{"url":"http://127.0.0.1:${server.address.port}/song.mp3","copy_public_storage":false}""",
            DownloadUrl::class.java
        )
        val stored = DownloadInfo(
            "song", url, dir.path, "song.mp3", 1, false, "START", -1L, "", 0, null, 1L, 1L, 0, 0L,
            false, -1L, null, "test", null, 100_000L
        )
        Executors.newSingleThreadExecutor().submit {
            DownloadDatabase.getInstance(null).taskThreadDao().insert(stored)
        }.get()

        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        var completed = false
        Download.onComplete = { completed = true }
        val scope = CoroutineScope(Dispatchers.IO)
        val start = System.currentTimeMillis()
        scope.launch { ObserveCompleteJob(owner).run() }
        try {
            while (!completed && System.currentTimeMillis() - start < 60_000) {
                // The main looper's clock (SystemClock, which the speed limiter reads) follows real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
        } finally {
            scope.cancel()
            server.stop(0)
        }
        assertTrue("completion callback", completed)
        val row = Executors.newSingleThreadExecutor().submit<DownloadInfo?> {
            DownloadDatabase.getInstance(null).taskThreadDao().findByKey("song")
        }.get()!!
        assertEquals("SUCCESS", row.state)
        assertArrayEquals(body, File(dir, "song.mp3").readBytes())
        // 300 kB at 100 kB a second: the limiter makes the download span at least two windows.
        assertTrue("throttled, took ${row.downloadDuration} ms", row.downloadDuration >= 1_500)
    }

    /** A read resumed at byte 100 of a file of unknown length asks for the rest, so its bytes are the file's from 100 on. */
    @Test
    fun resumeOfUnknownLengthReadsOnFromItsPosition() {
        // The download client, as the start's Download.initialize sets it.
        HttpClientHolder.client = OkHttpClient()
        HttpClientHolder.initialized = true
        val body = ByteArray(1000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/song.mp3") { exchange ->
            val from = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
            exchange.sendResponseHeaders(if (from > 0) 206 else 200, 0)
            exchange.responseBody.use { it.write(body, from, body.size - from) }
        }
        server.start()
        val buffer = ByteArray(10)
        try {
            val source = HttpDataSource("song", "http://127.0.0.1:${server.address.port}/song.mp3", 100, -1, null)
            source.open()
            assertEquals(10, source.read(buffer, 10))
            source.close()
        } finally {
            server.stop(0)
        }
        assertArrayEquals(body.copyOfRange(100, 110), buffer)
    }

    /** A read that passes from the downloaded part into a cached span names one source to the listener, before and after. */
    @Test
    fun tellsTheListenerOneSourceWhenAReadPassesIntoACachedSpan() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("external")
        Download.initialize()
        val body = ByteArray(200) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/clip.mp3") { exchange ->
            val (from, to) = exchange.requestHeaders.getFirst("Range").removePrefix("bytes=").split('-').map { it.toInt() }
            exchange.sendResponseHeaders(206, (to + 1 - from).toLong())
            exchange.responseBody.use { it.write(body, from, to + 1 - from) }
        }
        server.start()
        val url = JsonUtils.gson.fromJson("""{"url":"http://127.0.0.1:${server.address.port}/clip.mp3"}""", DownloadUrl::class.java)
        val cache = CacheManager.getTaskCache(DownloadConfig.taskKeyFactory!!.buildKey(url))
        val cached = File(cache.taskCacheDir, "clip-cached").apply { writeBytes(body.copyOfRange(100, 200)) }
        cache.addSpan(CacheSpan(cache.taskKey, 1, cached, 0, 100, 100, System.currentTimeMillis(), false))
        val flags = mutableListOf<Pair<Boolean, Boolean>>()
        var before: Boolean? = null
        val source = MixCacheDataSource(url, 0, 200, false, -1, false)
        source.listener = object : ReadListener {
            override fun onBeforeRead(request: Boolean) { before = request }
            override fun onBytesRead(state: Int, request: Boolean) { flags += before!! to request }
        }
        try {
            source.open()
            val buffer = ByteArray(100)
            while (source.read(buffer, buffer.size) != -1) Unit
            source.close()
        } finally {
            server.stop(0)
        }
        assertEquals(setOf(true, false), flags.map { it.second }.toSet())
        assertTrue("before/after flags $flags", flags.all { it.first == it.second })
    }
}
