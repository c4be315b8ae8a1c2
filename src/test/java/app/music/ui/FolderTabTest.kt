package app.music.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.media.audio.AudioRepo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import kotlin.concurrent.thread

/**
 * The Folders tab: once the pager settles on it, the tab lists each folder of the library with its
 * song count, "name(count)".
 */
@RunWith(RobolectricTestRunner::class)
class FolderTabTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun theFolderTabListsEachFolderWithItsSongCount() {
        val rock = folder.newFolder("Rock")
        File(rock, "a.mp3").writeBytes(ByteArray(16))
        File(rock, "b.mp3").writeBytes(ByteArray(16))
        val jazz = folder.newFolder("Jazz")
        File(jazz, "c.mp3").writeBytes(ByteArray(16))
        thread {
            AudioRepo().loadFolderAudioToDb(rock.path, true, null)
            AudioRepo().loadFolderAudioToDb(jazz.path, true, null)
        }.join()

        HomePagerRouter.listIndexState.value = MusicHomeViewModel.TAB_FOLDER
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            controller.get().setContent { FolderScreen() }
            var rows = emptyList<String>()
            val deadline = System.currentTimeMillis() + 10_000
            while (rows.size < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                rows = texts(controller.get().window.decorView).filter { it.endsWith(")") }
            }
            assertEquals(listOf("Jazz(1)", "Rock(2)"), rows.sorted())
        } finally {
            controller.pause().stop().destroy()
            HomePagerRouter.listIndexState.value = -1
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
