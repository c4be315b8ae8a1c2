package com.raldanor.musicplayer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import app.compose.NavigationHelper
import app.nav.EmptyPage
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
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration
import testsupport.composeRoots
import testsupport.texts

/**
 * The app opened a second time in the same process (its first MainActivity closed), as a phone does while the process
 * lives: the open-ad state already ends the splash, and the new MainActivity shows the home again (its tabs and
 * the nav host's route).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class ReopenAppTest {

    @Test
    fun reopenedAppShowsTheHome() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val playlistsTab = context.getString(2131952567)
        fun launch() = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)).setup()
        fun homeTexts(activity: MainActivity): List<String> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = activity.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            return composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        val first = launch()
        assertTrue(playlistsTab in homeTexts(first.get()))
        first.pause().stop().destroy()

        val second = launch()
        val texts = homeTexts(second.get())
        assertTrue("the reopened app shows: $texts", playlistsTab in texts)
        assertEquals(EmptyPage.route, NavigationHelper.navControllerRef.get()?.currentDestination?.route)   // the nav host's start, under the home pager
        second.pause().stop().destroy()
    }
}
