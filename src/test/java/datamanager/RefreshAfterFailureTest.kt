package datamanager

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import app.codec.MediaConfig
import app.ignorepath.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import kotlin.concurrent.thread

/** A library refresh that ends early (here: it throws) does not block the refreshes after it. */
@RunWith(RobolectricTestRunner::class)
class RefreshAfterFailureTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aRefreshAfterAnUnfinishedOneStillLoadsTheSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val music = folder.newFolder("Music").also { File(it, "After.mp3").writeBytes(ByteArray(16)) }
        thread { AudioRepo().loadFolderAudioToDb(music.path, true, null) }.join()

        // A refresh still running from an earlier test would make the calls below return at once.
        runBlocking { AudioDataManager.refreshJob?.join() }
        // A stored sort order of the wrong type makes the first refresh's song query throw.
        val descKey = AppPreferences.sortDescKey(2, "")
        MediaConfig.getPrefs().edit().putString(descKey, "broken").commit()
        AudioDataManager.refreshAudio()
        runBlocking { AudioDataManager.refreshJob?.join() }
        MediaConfig.getPrefs().edit().remove(descKey).commit()

        AudioDataManager.refreshAudio()
        val end = System.currentTimeMillis() + 60_000
        fun names() = AudioDataManager.getAudioListLiveData().value.orEmpty().map { File(it.path!!).name }
        while ("After.mp3" !in names() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("After.mp3" in names())
        runBlocking { AudioDataManager.refreshJob?.join() }
    }

}
