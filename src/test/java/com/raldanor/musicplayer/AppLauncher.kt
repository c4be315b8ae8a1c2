package com.raldanor.musicplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import kotlin.math.roundToInt
import testsupport.composeRoots

/**
 * The start command (README): launches MainActivity under Robolectric through its real onCreate, the Application
 * first, lets the first screen settle, saves a PNG of it as target/screen.png and prints the route and the texts on
 * screen (audio access granted). `-Droute=R` opens route R the way the app opens a page, through MainActivity.PageIntentFactory's intent.
 * Run by `bash build/start.sh [route]`; not a test of its own (surefire runs it only when asked by name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        val main = runCatching { Class.forName("com.raldanor.musicplayer.MainActivity") }.getOrNull()
        if (main == null) {
            println("MainActivity does not compile yet (it is in build/left-out.txt): there is no app to start.")
            return
        }
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() }
        val context = RuntimeEnvironment.getApplication()
        // The device's shared storage: a volume at the external storage directory, of the legacy kind, so the app's
        // scan walks it by path as the tests seed songs; and the songs of -Dsongs=DIR on it.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        System.getProperty("songs")?.takeIf { it.isNotBlank() }?.let { putSongs(File(it)) }
        testsupport.PhoneMediaStore.install()   // the phone's media store, indexing the storage's songs (Set as ringtone finds a song's row there)
        // Frames come only as the clock moves on (the home page's endless animations would else keep setup() busy),
        // and audio access is granted, as a user does at the permission guide, so the start goes on to the home pager.
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = if (route == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, main)
        } else {
            val factory = Class.forName("com.raldanor.musicplayer.MainActivity\$PageIntentFactory")
            val instance = factory.getField("INSTANCE").get(null)
            factory.getMethod("createIntent", Context::class.java, String::class.java, Bundle::class.java)
                .invoke(instance, context, route, null) as Intent
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(main as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash, which gives way after 8 s at most
        val root = activity.window.decorView
        // The library's scan and loads run on worker threads in real time: the screen has settled once its texts
        // stay the same for two seconds (at most thirty). Each round draws the screen, which lays it out here, as a
        // frame does on a device (a pager's scroll to a page waits for that).
        var shown = screenTexts(root)
        var since = System.currentTimeMillis()
        val deadline = since + 30_000
        while (System.currentTimeMillis() - since < 2_000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
            screenTexts(root).takeIf { it != shown }?.let { shown = it; since = System.currentTimeMillis() }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("route: " + (currentRoute() ?: "(none)"))
        println("texts on screen:")
        screenTexts(root).forEach { println("  $it") }
        println("screen saved as $png")
    }

    /** The route of the current destination of the app's NavController (NavigationHelper holds it). */
    private fun currentRoute(): String? = runCatching {
        val helper = Class.forName("app.compose.NavigationHelper")
        val instance = helper.getField("INSTANCE").get(null)
        val ref = helper.getMethod("getNavController").invoke(instance) as java.lang.ref.Reference<*>
        val controller = ref.get() as androidx.navigation.NavController
        controller.currentDestination?.route
    }.getOrNull()

    /** The Compose texts, then the views' own (the songs list is a RecyclerView). */
    private fun screenTexts(root: View): List<String> =
        composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) } + viewTexts(root)

    /** The texts of the shown TextViews on screen. */
    private fun viewTexts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            node.children.flatMap { texts(it) }
}

/**
 * The host's part for songs: a phone holds them on its storage and decodes them. The audio files of [folder] are
 * copied into the storage's Music folder, and each is made known to the metadata retriever
 * (ShadowMediaMetadataRetriever) as the file itself describes it (read by ffprobe): its duration and title, artist
 * and album tags under its path. The media player decodes them as any other source (decodeAnySource). Files that
 * ffprobe reads no duration from are left out.
 */
fun putSongs(folder: File) {
    val music = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC).apply { mkdirs() }
    for (file in folder.listFiles { f -> f.isFile }.orEmpty().sorted()) {
        val probe = probe(file.path)
        val duration = probe["duration"]?.toDoubleOrNull()?.let { (it * 1000).roundToInt() } ?: continue
        val song = file.copyTo(File(music, file.name), overwrite = true)
        val source = DataSource.toDataSource(song.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration.toString())
        mapOf("TAG:title" to MediaMetadataRetriever.METADATA_KEY_TITLE, "TAG:artist" to MediaMetadataRetriever.METADATA_KEY_ARTIST,
            "TAG:album" to MediaMetadataRetriever.METADATA_KEY_ALBUM).forEach { (tag, key) ->
            probe[tag]?.let { ShadowMediaMetadataRetriever.addMetadata(source, key, it) }
        }
        println("song: ${song.path} ($duration ms${probe["TAG:title"]?.let { ", $it" } ?: ""})")
    }
}

/**
 * The host's part for the media player: a phone's player decodes any source it is given, a file or a stream.
 * Robolectric's ShadowMediaPlayer is told the duration of each source it is asked about as ffprobe reads it from the
 * source itself (a path, a file URI, an http URL); a source that ffprobe can't read gets none, so the player fails on
 * it, as on a phone. The tests' application sets it at each start (Robolectric drops it after each test).
 */
fun decodeAnySource() = ShadowMediaPlayer.setMediaInfoProvider { source ->
    probe(target(source))["duration"]?.toDoubleOrNull()?.let { ShadowMediaPlayer.MediaInfo((it * 1000).roundToInt(), 0) }
}

/**
 * The host's part for the metadata retriever: a phone's MediaMetadataRetriever describes any file or URL it is given.
 * Robolectric's ShadowMediaMetadataRetriever answers only for what was registered with it (putSongs' songs, a test's
 * own values); this is that shadow (robolectric.properties, shadows=, so it serves every test and the start) where any
 * key not registered for the source is read by ffprobe from the source itself (a path, a file URI, an http URL): its
 * duration and title, artist and album tags. What ffprobe can't read stays unknown. Its embedded picture is the
 * file's first attached picture (a cover) as ffmpeg copies it out, null when it has none.
 */
@org.robolectric.annotation.Implements(MediaMetadataRetriever::class)
class ShadowAnySourceMetadataRetriever : ShadowMediaMetadataRetriever() {
    private var described = lazyOf(emptyMap<String, String>())
    private var pictured = lazyOf(ByteArray(0))

    override fun setDataSource(dataSource: DataSource) {
        super.setDataSource(dataSource)
        val source = target(dataSource)
        val file = File(source)
        val known = { "$source ${file.length()} ${file.lastModified()}" }
        described = lazy { probed.getOrPut(known()) { probe(source) } }
        pictured = lazy { pictures.getOrPut(known()) { picture(source) } }
    }

    @org.robolectric.annotation.Implementation
    protected fun getEmbeddedPicture(): ByteArray? = pictured.value.takeIf { it.isNotEmpty() }

    @org.robolectric.annotation.Implementation
    override fun extractMetadata(keyCode: Int): String? = super.extractMetadata(keyCode) ?: when (keyCode) {
        MediaMetadataRetriever.METADATA_KEY_DURATION -> described.value["duration"]?.toDoubleOrNull()?.let { (it * 1000).roundToInt().toString() }
        MediaMetadataRetriever.METADATA_KEY_TITLE -> described.value["TAG:title"]
        MediaMetadataRetriever.METADATA_KEY_ARTIST -> described.value["TAG:artist"]
        MediaMetadataRetriever.METADATA_KEY_ALBUM -> described.value["TAG:album"]
        else -> null
    }

    private companion object {
        /** What ffprobe read, by source, its size and time (the storage's scan asks for each file at each query). */
        val probed = java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>()
        /** The attached picture ffmpeg copied out, by source, its size and time (empty: none). */
        val pictures = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    }
}

/** The path or URL of a player's or retriever's [source]: a file URI's path, else the source as given. */
private fun target(source: DataSource): String {
    val given = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String?
    return if (given?.startsWith("file:") == true) Uri.parse(given).path.orEmpty() else given.orEmpty()
}

/** What ffprobe reads from [source] (a path or a URL): its duration in seconds and its title, artist and album tags ("TAG:title"). */
private fun probe(source: String): Map<String, String> = runCatching {
    val ffprobe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:format_tags=title,artist,album",
        "-of", "default=nw=1", source).start()
    val lines = ffprobe.inputStream.bufferedReader().readLines()
    if (ffprobe.waitFor() != 0) emptyMap()
    else lines.filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
}.getOrDefault(emptyMap())

/** The first attached picture of [source] (its cover) as ffmpeg copies it out of the file; empty when it has none. */
private fun picture(source: String): ByteArray = runCatching {
    val ffprobe = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
        "stream=index:stream_disposition=attached_pic", "-of", "csv=p=0", source).start()
    val index = ffprobe.inputStream.bufferedReader().readLines().firstOrNull { it.endsWith(",1") }?.substringBefore(',')
    if (ffprobe.waitFor() != 0 || index == null) return@runCatching ByteArray(0)
    val ffmpeg = ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", source, "-map", "0:$index", "-c", "copy",
        "-f", "image2pipe", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val bytes = ffmpeg.inputStream.readBytes()
    if (ffmpeg.waitFor() == 0) bytes else ByteArray(0)
}.getOrDefault(ByteArray(0))
