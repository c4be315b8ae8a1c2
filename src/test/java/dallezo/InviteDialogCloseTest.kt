/*
 * Finds the invite dialog's close button by its shape rather than a label: the last semantics node
 * across the windows that is exactly 40 dp wide in pixels, has no text, has a click action and
 * isn't disabled. Its click action is invoked directly, and the test waits until onDismiss has run
 * and checks it ran exactly once.
 */
package dallezo

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.awaitValue
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

/** The listen-together invite dialog's close button (its 40 dp icon, rippleClickable(20.dp, false, …)) closes it. */
@RunWith(RobolectricTestRunner::class)
class InviteDialogCloseTest {

    @Test
    fun theCloseButtonDismissesTheDialog() {
        var dismissed = 0
        runPendingComposeFrame()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            DalleZoInviteDialog(onDismiss = { dismissed++ }, inViteClick = {}, matchUpClick = {})
        }
        // Converted to pixels the same way layout rounds it: at density 1.0 this is 40, at 2.0 it
        // is 80.
        val size = Math.round(40 * RuntimeEnvironment.getApplication().resources.displayMetrics.density)
        val close = awaitValue {
            // lastOrNull prefers the latest matching node, so an earlier node of the same size
            // elsewhere doesn't win.
            windowNodes().lastOrNull {
                it.size.width == size && texts(it).isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null &&
                    it.config.getOrNull(SemanticsProperties.Disabled) == null
            }
        }
        assertNotNull("the dialog's close button, enabled", close)
        // Calls the handler itself rather than dispatching a touch.
        close!!.config[SemanticsActions.OnClick].action!!.invoke()
        // A counter rather than a flag, so a second dismiss call would show up as 2.
        awaitValue { dismissed.takeIf { it > 0 } }
        assertEquals(1, dismissed)
    }

}
