package app.config5

import activation.Attribution
import app.util.SettingsStore
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-wide switches, and the listeners told when the install attribution arrives.
 */
object AppConfig {

    /** Told once the install attribution is known. */
    fun interface AttrCallback {
        fun onAttribute(parser: Attribution)
    }

    @JvmField
    val attrListeners = CopyOnWriteArrayList<AttrCallback>()

    /** The debug mode that the debug page switches on. */
    @JvmStatic
    fun isDebug(): Boolean = SettingsStore.isDebugMode

    /** Downloads in the in-app browser are always on. */
    @JvmStatic
    fun isDownloadFeatureEnabled(): Boolean = true
}
