package deeplink

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.intent2.PlayerUiState
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import testsupport.awaitTrue
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.toggle
import testsupport.tone
import testsupport.windowNodes
import java.io.File
import java.time.Duration

/**
 * A "ringtone" deep link that starts the app offers the linked file as a ringtone once the splash ends: a file outside
 * the storage (unknown to the library) opens the trim sheet with the length the file itself has, and its Set as
 * ringtone, Phone ringtone and Confirm make a new media store row holding a copy of the file the phone's ringtone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RingtoneDeepLinkTest {

    @Test
    fun ringtoneLinkOffersTheFile() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val tone = tone(File(context.filesDir, "tone.mp3"), 8)
        val link = Uri.parse("muso://play?utm_action=ringtone&utm_url=${Uri.encode(tone.path)}")
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        // The pending link is opened when the splash gives way (8 s at most).
        awaitTrue {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            PlayerUiState.vipInfo.value.show
        }
        val offered = PlayerUiState.vipInfo.value
        assertEquals(true, offered.show)
        assertEquals(tone.path, offered.path)
        assertEquals("tone.mp3", offered.title)
        assertEquals(8.0, offered.duration / 1000.0, 0.2)
        val tip = context.getString(R.string.ringtone_seconds, 8)
        assertTrue("the trim sheet shows $tip", awaitTrue {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            windowNodes().any { tip in texts(it) }
        })
        assertNotNull("the trim sheet's button", clickInWindows(context.getString(R.string.set_as_ringtone)))
        assertNotNull("the choice's phone ringtone", toggle(context.getString(R.string.ringtone_type_phone)))
        assertNotNull("the choice's confirm", clickInWindows(context.getString(R.string.lib_confirm)))
        val said = context.getString(R.string.ringtone_set_suc)
        awaitTrue { ShadowToast.getTextOfLatestToast() == said }
        assertEquals(said, ShadowToast.getTextOfLatestToast())
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        assertNotNull("the phone's ringtone", ringtone)
        val path = context.contentResolver.query(ringtone!!, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        assertTrue("the row's file $path is a copy of the tone", tone.readBytes().contentEquals(File(path).readBytes()))
    }
}
