package mascot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import app.dallezo.AppPrefs
import app.mascot.MascotAnimation as MascotEffect
import app.mascot.PetStateType
import app.ui.mine.MusicPetClick
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.ui.mascot.view.MascotSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSurfaceView
import testsupport.runPendingComposeFrame
import java.io.File
import java.time.Duration

/**
 * The music pet: the Me page's switch puts the pet's surface over MainActivity; the pet takes only the touches
 * that land on it; switching off takes the surface out and ends its render thread.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MusicPetTest {

    @Test
    fun theSwitchShowsThePetAndTakesItOff() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        MusicPetClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val surface = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<MascotSurfaceView>().single()
        val pet = MascotManager.petRef?.get()
        assertNotNull(pet)
        assertTrue(AppPrefs.musicPetSwitch)
        assertEquals(content.height - MascotManager.mascotBottomPadding, MascotManager.mascotBounds.bottom)

        // The pet's opening puts in the dog folder every frame that its effects name (decoding them needs
        // --add-opens java.io on Java 17, so the drawn frame below is put in the cache).
        val dog = File(MascotManager.getDogPath())
        val deadline = System.currentTimeMillis() + 60_000
        while (!dog.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        PetStateType.values().map { MascotEffect.create(it, pet) }.forEach { effect ->
            effect.sprites.forEach { assertTrue(File(effect.buildPath(it.name)).length() > 0) }
        }

        // One frame of the falling model (decoded already) puts the pet at the top left; a touch there is the
        // pet's, one elsewhere goes on to the app below.
        val frame = Bitmap.createBitmap(40, 48, Bitmap.Config.ARGB_8888)
        MascotEffect.bitmapCache.put("${MascotManager.getDogPath()}/falling/1.webp", frame)
        surface.mascotAction.onDraw(Canvas(Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)))
        fun down(x: Float, y: Float) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0)
        assertTrue(surface.dispatchTouchEvent(down(pet!!.spriteWidth / 2, 40f)))
        assertFalse(surface.dispatchTouchEvent(down(content.width - 1f, content.height - 1f)))

        // The surface's creation starts the render thread; switching off stops it.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        val render = Thread.getAllStackTraces().keys.single { it.name == "MascotRenderHandler" }
        MusicPetClick()
        shadowOf(Looper.getMainLooper()).idle()
        render.join(2000)
        assertFalse(render.isAlive)
        assertNull(surface.parent)
        assertNull(MascotManager.petRef)
        assertFalse(AppPrefs.musicPetSwitch)
    }
}
