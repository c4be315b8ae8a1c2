/*
 * Tests the about page's links and its version text. The link actions are invoked directly, and
 * the intents they start are read from the Robolectric shadow. The version test composes AboutPage
 * in a real activity under native graphics and searches every window semantics node for the
 * manifest's versionName.
 */
package app.ui.mine

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.context.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.texts
import testsupport.windowNodes

@RunWith(RobolectricTestRunner::class)
class AboutLinksTest {

    /** The about page's terms and community rows open their pages in a browser. */
    @Test
    fun termsAndCommunityRowsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app

        // The action starts a view intent whose data is the terms address. nextStartedActivity
        // hands back started intents in the order they were started.
        OpenTermsAction.invoke()
        val terms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://app.example/terms", terms.dataString)

        OpenTwitterAction.invoke()
        assertEquals("https://twitter.com/ExampleApp", shadowOf(app).nextStartedActivity.dataString)
    }

    /** The about page shows the app's version, as the manifest gives it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAboutPageShowsTheVersion() {
        val app = RuntimeEnvironment.getApplication()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertNotNull("the manifest gives a version", version)
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            page.get().setContent { AboutPage() }
            // Idling the main looper runs the pending composition, so the texts exist before the
            // search.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(windowNodes().flatMap { texts(it) }.contains(version))
        } finally {
            // Destroying the activity in finally disposes the composition even when the assertion
            // fails.
            page.pause().stop().destroy()
        }
    }
}
