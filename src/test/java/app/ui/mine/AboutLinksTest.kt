package app.ui.mine

import android.content.Intent
import app.context.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutLinksTest {

    /** The about page's terms and community rows open their pages in a browser. */
    @Test
    fun termsAndCommunityRowsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app

        OpenTermsAction.invoke()
        val terms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://app.example/terms", terms.dataString)

        OpenTwitterAction.invoke()
        assertEquals("https://twitter.com/ExampleApp", shadowOf(app).nextStartedActivity.dataString)
    }
}
