/*
 * Starts MainActivity with audio access, opens the Discover page and waits for a clickable node
 * whose texts include a title from the stub feed file. The matched title's position in that file
 * names the expected page URL, and clicking the card must bring that URL into the window's texts.
 * Both waits advance the main looper in 100 ms steps and stop after a minute of wall time, leaving
 * the assertions to fail.
 */
package app.home

import android.content.Intent
import android.os.Looper
import app.intent2.HomePagerRouter
import app.intent2.RecommendPage
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.raldanor.musicplayer.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import server.AppServer
import testsupport.texts
import testsupport.windowNodes

/**
 * The news feed from the start: remote config switches news on and lists the app's server's RSS feed, the Discover
 * tab reads it into its news cards, and a card opens the item's page, headed by its link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class NewsFeedTest {

    @Test
    fun theFeedFillsTheNewsCardsAndACardOpensItsPage() {
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            HomePagerRouter.navigate(RecommendPage.route)
            // The cards hold three of the feed's items in random order: the one shown first is opened.
            val titles = File("stubs/server/news.tsv").readLines().map { it.substringBefore('\t') }
            var card: SemanticsNode? = null
            var deadline = System.currentTimeMillis() + 60_000
            while (card == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // A node counts as a card only if it carries an OnClick action and its own texts
                // contain a feed title. Of those, the last one in windowNodes order is taken.
                card = windowNodes().lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).any(titles::contains) }
            }
            assertNotNull("the feed's items show as news cards", card)
            // Page numbers count the feed file's lines from 1. For example, a card titled by the
            // file's third line expects base + "news/3.html".
            val link = AppServer.base + "news/" + (titles.indexOf(texts(card!!).first(titles::contains)) + 1) + ".html"
            // Invokes the card's click handler directly through its semantics action, with no
            // touch event.
            card.config[SemanticsActions.OnClick].action!!.invoke()

            var shown = emptyList<String>()
            deadline = System.currentTimeMillis() + 60_000
            // Waits until the exact link appears anywhere among the window's texts, since the
            // opened page is headed by it.
            while (link !in shown && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shown = windowNodes().flatMap { texts(it) }
            }
            assertTrue(shown.toString(), link in shown)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
