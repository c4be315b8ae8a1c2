package feedback

import android.graphics.Bitmap
import android.graphics.Color
import app.context.AppContext
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AppServer
import server.Backend
import testsupport.awaitTrue
import testsupport.awaitValue

/** Feedback with a picture, sent from the feedback page's form: the text and the uploaded picture arrive on the server, and only its own files are cleaned up. */
@RunWith(RobolectricTestRunner::class)
class FeedbackServerTest {
    @Test
    fun feedbackWithAPictureArrives() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        // The page keeps a copy of each picked picture in the feedback folder.
        val folder = File(app.cacheDir, "feedback").apply { mkdirs() }
        val picture = File(folder, "screen.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val form = FeedbackViewModel()
        form.dispatch(FeedbackEvent.OnContentChanged("The sleep timer stops too early"))
        form.dispatch(FeedbackEvent.OnContractChanged("me@example.org"))
        form.attachments.add(picture.path)
        // A newer draft's picture, already copied into the feedback folder while this one is sent.
        val newerDraft = File(folder, "tmp_newer").apply { writeText("picture") }
        form.dispatch(FeedbackEvent.OnDismiss)

        assertTrue(awaitTrue { Backend.feedback.any { it["msg"] == "The sleep timer stops too early" } })
        val sent = Backend.feedback.last { it["msg"] == "The sleep timer stops too early" }
        assertEquals("me@example.org", sent["whatsappid"])
        val name = JsonParser.parseString(sent["ext_content"]).asJsonObject.get("0").asString
        assertTrue(name, AppServer.store.get(name)!!.isNotEmpty())
        // Sending cleans up its own files only.
        assertTrue(awaitTrue { !picture.exists() })
        assertTrue(newerDraft.exists())
    }

    @Test
    fun feedbackThatCanNotBeSentIsKeptAsTheDraft() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val picture = File(File(app.cacheDir, "feedback").apply { mkdirs() }, "shot.png").apply { writeText("picture") }
        // Nothing answers at the server's address (each test's start sets it again).
        System.setProperty("app.api.base", "http://127.0.0.1:9/")
        val form = FeedbackViewModel()
        form.dispatch(FeedbackEvent.OnContentChanged("The queue forgets its order"))
        form.attachments.add(picture.path)
        form.dispatch(FeedbackEvent.OnDismiss)

        val reopened = awaitValue { FeedbackViewModel().takeIf { it.attachments.isNotEmpty() } }
        assertEquals("The queue forgets its order", reopened?.currentState()?.content)
        assertEquals(listOf(picture.path), reopened?.attachments?.toList())
        assertTrue(picture.exists())
        // The next test starts without this draft.
        reopened!!.attachments.clear()
        reopened.dispatch(FeedbackEvent.OnContentChanged(""))
        reopened.dispatch(FeedbackEvent.OnSubmit)
    }
}
