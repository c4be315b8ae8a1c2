package mascot

import android.app.Activity
import android.content.res.AssetManager
import android.graphics.RectF
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import app.config.MascotConfig
import app.context.AppContext
import app.dallezo.AppPrefs
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.AppScopes
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.ui.mascot.view.MascotSurfaceView
import ads.source.MascotAnimation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import threading.ThreadUtils
import java.io.File
import java.lang.ref.WeakReference

/**
 * The music pet's switch and shared state: whether it is on, where its model files are, the area
 * it moves in and the pet now on screen.
 */
object MascotManager {
    /** Whether the pet is switched on; starts from the saved switch. */
    val mascotState = MutableStateFlow(AppPrefs.musicPetSwitch)

    val getMascot: MutableStateFlow<Boolean> get() = mascotState

    @JvmName("mascotStateFlow")
    fun getMascotState(): MutableStateFlow<Boolean> = mascotState

    /** The remote switch: 0 off, 1 on, 2 (the default) on with the upgrade dialog. */
    object settings {
        val state = MutableStateFlow(MascotConfig().switchState)
    }

    /** Where the pet stands: a percent of the screen width from the start edge. */
    class Config {
        val offsetPercent = MutableStateFlow(0f)
    }

    private val config = Config()

    fun getConfig(): Config = config

    /** The area the pet may move in, in the pet surface's pixels. */
    val mascotBounds = RectF()

    /** The pet's distance from the bottom of the screen, in pixels. */
    var mascotBottomPadding = 0f

    var petRef: WeakReference<MascotAnimation>? = null

    /** The pet's surface while it is on screen. */
    @Volatile
    private var surface: MascotSurfaceView? = null

    /** The folder the pet's models are unpacked into. */
    fun getMascotDirPath(): String = File(AppContext.getAppContext().filesDir, "mascot").path

    /** The dog model's folder; each animation has a subfolder of frames here. */
    fun getDogPath(): String = getMascotDirPath() + "/dog"

    fun performOpenMascot() {
        mascotState.value = true
        AppPrefs.musicPetSwitch = true
        AppPrefs.openMascotTime = System.currentTimeMillis()
        // The pet lives in MainActivity (which closes it when it ends); the start calls this off
        // the main thread.
        val activity = ActivityTracker.activityStack.lastOrNull { it is MainActivity } ?: return
        ThreadUtils.runOnMainThread { showPet(activity) }
    }

    /**
     * Lays the pet's surface over the activity's whole content: the surface shows only the drawn
     * pet and takes only the touches that land on it. The pet stands above the navigation bar.
     */
    private fun showPet(activity: Activity) {
        if (surface != null || activity.isFinishing || !mascotState.value) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val pet = MascotAnimation(activity)
        val view = MascotSurfaceView(activity, MascotGestureDispatcher(pet))
        content.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.doOnLayout {
            val insets = ViewCompat.getRootWindowInsets(it)?.getInsets(WindowInsetsCompat.Type.navigationBars())
            mascotBottomPadding = (insets?.bottom ?: 0).toFloat()
            mascotBounds.set(0f, 0f, it.width.toFloat(), it.height - mascotBottomPadding)
        }
        surface = view
        petRef = WeakReference(pet)
        // Stands in for the download of the pet's model files, which the first commit doesn't hold: the
        // placeholder frames in assets/mascot/dog are copied where the effects read them, whole or not at all.
        val dog = File(getDogPath())
        if (!dog.exists()) AppScopes.launcherIO.launch {
            val part = File(dog.path + ".part").apply { deleteRecursively() }
            copyAssets(AppContext.getAppContext().assets, "mascot/dog", part)
            part.renameTo(dog)
        }
    }

    /** Copies the asset at [path], a file or a folder with all it holds, to [to]. */
    private fun copyAssets(assets: AssetManager, path: String, to: File) {
        val children = assets.list(path).orEmpty()
        if (children.isEmpty()) {
            to.parentFile?.mkdirs()
            assets.open(path).use { input -> to.outputStream().use { input.copyTo(it) } }
        } else {
            children.forEach { copyAssets(assets, "$path/$it", File(to, it)) }
        }
    }

    /**
     * Takes the pet off the screen. [reason]: 0 switched off by the user, 1 the activity ends,
     * 4 its surface failed. Only switching off changes the saved switch.
     */
    fun closeMascot(reason: Int) {
        petRef = null
        // A surface error closes the pet from its render thread; the view goes on the main one.
        surface?.let { view ->
            surface = null
            ThreadUtils.runOnMainThread {
                view.release()
                view.update()
            }
        }
        if (reason == 0) {
            mascotState.value = false
            AppPrefs.musicPetSwitch = false
        }
    }

    fun trackMascotManage(open: Boolean) {
        AnalyticsEvents.logEvent2("pet_manage", "act" to if (open) "open" else "close")
    }
}
