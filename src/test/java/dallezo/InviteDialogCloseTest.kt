package dallezo

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        val size = Math.round(40 * RuntimeEnvironment.getApplication().resources.displayMetrics.density)
        val close = await {
            windowNodes().lastOrNull {
                it.size.width == size && texts(it).isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null &&
                    it.config.getOrNull(SemanticsProperties.Disabled) == null
            }
        }
        assertNotNull("the dialog's close button, enabled", close)
        close!!.config[SemanticsActions.OnClick].action!!.invoke()
        await { dismissed.takeIf { it > 0 } }
        assertEquals(1, dismissed)
    }

    /** Moves the main looper's clock on until [found] gives a value, for at most ten seconds. */
    private fun <T> await(found: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            found()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
