package app.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import org.junit.Assert.assertEquals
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
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts
import java.time.Duration

/**
 * Permission onboarding: started without audio access, the app shows the full-screen guide, whose button asks
 * the system for audio access; once it is granted the home pager shows and notifications are asked for.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PermissionGuideTest {

    @Test
    fun guideAsksForAudioAccessThenGoesHome() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val root = activity.window.decorView
        fun nodes(): List<SemanticsNode> {
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
            return composeRoots(root).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        fun click(text: String) = nodes().filter { SemanticsActions.OnClick in it.config && text in texts(it) }
            .minBy { texts(it).size }.config[SemanticsActions.OnClick].action!!.invoke()

        // Its button asks the system for audio access (the first ask: no settings page yet); once granted, the home pager shows.
        click(context.getString(R.string.allow_access_to_audio_files))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue("the system wasn't asked", asked != null && Manifest.permission.READ_MEDIA_AUDIO in asked.requestedPermissions)
        shadowOf(context).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val playlistsTab = context.getString(2131952567)
        val shown = nodes().flatMap { texts(it) }
        assertEquals("home tabs after the grant; on screen: $shown", true, playlistsTab in shown)

        // Then Android 13's notification permission is asked (request code 100); a denial is not noted, a grant is.
        val notify = shadowOf(activity).lastRequestedPermission
        assertEquals(100, notify.requestCode)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in notify.requestedPermissions)
        activity.onRequestPermissionsResult(100, notify.requestedPermissions, IntArray(notify.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(false, app.intent2.PlayerUiState.notificationPermission.value)
        activity.onRequestPermissionsResult(100, notify.requestedPermissions, IntArray(notify.requestedPermissions.size))
        assertEquals(true, app.intent2.PlayerUiState.notificationPermission.value)
        // The guide's first-entry flag, now off, leaves the download count for the next start to read.
        assertEquals(0, app.music.MusicPreferences.prefs.getInt("start_download_count", 0))
    }
}
