/*
 * Drives FeedbackViewModel with dispatched FeedbackEvents and reads currentState() and
 * attachments. Text is cut to 100 characters before canSubmit is judged, a picture added twice is
 * attached once, and a submitted draft is read back by a fresh view model. The application is
 * placed in AppContext.sContext before each test.
 */
package feedback

import android.net.Uri
import app.context.AppContext
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The feedback page's form (FeedbackPage → FeedbackViewModel): what can be sent, and the kept draft. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun blankTextCannotBeSentAndLongTextIsCutTo100Characters() {
        val vm = FeedbackViewModel()
        vm.dispatch(FeedbackEvent.OnContentChanged("   "))
        assertFalse(vm.currentState().canSubmit)

        vm.dispatch(FeedbackEvent.OnContentChanged("x".repeat(120)))
        // 120 characters become the first 100, and canSubmit is judged on the cut text.
        assertEquals("x".repeat(100), vm.currentState().content)
        assertTrue(vm.currentState().canSubmit)

        // cut to 100 blanks, it can't be sent either
        vm.dispatch(FeedbackEvent.OnContentChanged(" ".repeat(100) + "x"))
        assertFalse(vm.currentState().canSubmit)
    }

    @Test
    fun aPicturePickedTwiceIsAttachedOnce() {
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "shot.png").apply { writeText("picture") }
        // Attachments are cleared first, since a new view model may start with a kept draft's
        // pictures.
        val vm = FeedbackViewModel().apply { attachments.clear() }
        // The same Uri is added twice, each run to completion with runBlocking; a size of 1 shows
        // the second add was dropped.
        repeat(2) { runBlocking { imageAddCoroutine(Uri.fromFile(picture), vm) } }
        assertEquals(1, vm.attachments.size)
    }

    @Test
    fun aSubmittedDraftIsThereWhenThePageOpensAgain() {
        val vm = FeedbackViewModel()
        vm.dispatch(FeedbackEvent.OnContentChanged("The app stops on start"))
        vm.dispatch(FeedbackEvent.OnContractChanged("me@example.org"))
        vm.dispatch(FeedbackEvent.OnSubmit)

        // A new instance, not the submitted one, so these values must come from the stored draft.
        val reopened = FeedbackViewModel().currentState()
        assertEquals("The app stops on start", reopened.content)
        assertEquals("me@example.org", reopened.contract)
        assertTrue(reopened.canSubmit)
    }
}
