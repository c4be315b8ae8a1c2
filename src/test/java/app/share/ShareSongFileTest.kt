package app.share

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.composeRoots

/** The song-share page's file tab (share_music/{audioId}/1): tapping an app sends the song's file to it as a content:// stream. */
@RunWith(RobolectricTestRunner::class)
class ShareSongFileTest {

    @Test
    fun tappingAnAppSendsTheSongFile() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val song = File(app.filesDir, "music/shared.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // The row's path is what links id share-1 to the file on disk.
        onDbThread { MediaDatabase.instance.audioDao().updateAudios(AudioInfo(id = "share-1").apply { path = song.path }) }
        // One app on the device takes audio through ACTION_SEND.
        val target = ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity")
        // The non-localized label set here is the text that the search below looks for.
        shadowOf(app.packageManager).addActivityIfNotPresent(target).nonLocalizedLabel = "Telegram"
        // The filter accepts ACTION_SEND with the default category and any audio type, so the
        // activity matches an audio send.
        shadowOf(app.packageManager).addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("audio/*")
        })

        // Frames come only as the clock is moved on: the loading spinner's endless animation would else keep the looper busy.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ShareMusicPage("share-1", 1) {} }

        var appButton: SemanticsNode? = null
        val deadline = System.currentTimeMillis() + 60_000
        // Each pass moves the paused looper on by 50 ms and draws the window so Compose lays out a
        // frame. The loop stops at the first matching node or after 60 seconds.
        while (appButton == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            val root = activity.window.decorView
            root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
            appButton = composeRoots(root).firstNotNullOfOrNull { clickableWith(it.semanticsOwner.rootSemanticsNode, "Telegram") }
        }
        assertNotNull("the app is offered", appButton)
        // The click action is invoked straight from semantics, so no touch event or hit test takes
        // part.
        appButton!!.config[SemanticsActions.OnClick].action!!.invoke()

        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(target, sent.component)
        assertTrue(sent.type!!.startsWith("audio/"))
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The stream URI ends with the file name, shared.mp3 here.
        assertEquals("shared.mp3", uri.lastPathSegment)
    }

    /**
     * Depth-first search in which a node matches only if it has both a click action and a Text
     * entry equal to text.
     */
    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
        else node.children.firstNotNullOfOrNull { clickableWith(it, text) }
}
