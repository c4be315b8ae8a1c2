package mascot

import android.graphics.RectF
import app.config.MascotConfig
import app.context.AppContext
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents
import ads.source.MascotAnimation
import kotlinx.coroutines.flow.MutableStateFlow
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

    /** The area the pet may move in, in window pixels. */
    val mascotBounds = RectF()

    /** The pet's distance from the bottom of the screen, in pixels. */
    var mascotBottomPadding = 0f

    var petRef: WeakReference<MascotAnimation>? = null

    /** The folder the pet's models are unpacked into. */
    fun getMascotDirPath(): String = File(AppContext.getAppContext().filesDir, "mascot").path

    /** The dog model's folder; each animation has a subfolder of frames here. */
    fun getDogPath(): String = getMascotDirPath() + "/dog"

    fun performOpenMascot() {
        mascotState.value = true
        AppPrefs.musicPetSwitch = true
        AppPrefs.openMascotTime = System.currentTimeMillis()
    }

    /**
     * Takes the pet off the screen. [reason]: 0 switched off by the user, 1 the activity ends,
     * 4 its surface failed. Only switching off changes the saved switch.
     */
    fun closeMascot(reason: Int) {
        petRef = null
        if (reason == 0) {
            mascotState.value = false
            AppPrefs.musicPetSwitch = false
        }
    }

    fun trackMascotManage(open: Boolean) {
        AnalyticsEvents.logEvent2("pet_manage", "act" to if (open) "open" else "close")
    }
}
