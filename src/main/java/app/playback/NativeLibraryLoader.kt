/*
 * Loads native libraries through ReLinker for the audio code, loading a companion library first
 * for two of them. A failed normal load is retried once in forced mode. A second failure returns
 * false and, if DynamicFeatureManager reports the kernel installed, is logged to analytics. The
 * nested loader remembers loaded names so repeat requests skip loading.
 */
package app.playback

import app.audio.NativeLoader
import app.compose.logDebug
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.util.AnalyticsEvents
import dorrerix.DynamicFeatureManager
import com.getkeepsafe.relinker.ReLinker

class NativeLibraryLoader : NativeLoader {
    private val reportedErrors by lazy {
        mutableMapOf<String, Boolean>()
    }

    /**
     * A null or empty name is skipped by the nested loader, so the method returns true for it.
     */
    override fun loadLibrary(lib: String?): Boolean {
        logInfoIfEnabled(lib, "load_library")
        var result = true
        var err = runCatching {
            if (lib == "avcodec") {
                SoLoader.loadLibrary("shine", false)
                SoLoader.loadLibrary(lib, false)
            } else if (lib == "ffmpeg-handler") {
                SoLoader.loadLibrary("se-engine", false)
                SoLoader.loadLibrary(lib, false)
            } else {
                SoLoader.loadLibrary(lib, false)
            }
        }.exceptionOrNull()
        if (err != null) {
            logDebug("error reload $lib, ${err.message}", "load_library")
            // The retry forces only the requested library, not its companion.
            err = runCatching { SoLoader.loadLibrary(lib, true) }.exceptionOrNull()
            if (err != null) {
                logDebug("error $lib, ${err.message}", "load_library")
                lib?.let {
                    if (DynamicFeatureManager.isKernelInstalled()) {
                        // getOrPut runs the logging block only for a name with no entry yet, so
                        // each name is reported once per instance.
                        reportedErrors.getOrPut(it) {
                            AnalyticsEvents.logEventWithDetail(
                                "player_so_load_fail",
                                it,
                                extra1 = err.message
                            )
                            true
                        }
                    }
                }
                result = false
            }
        }
        return result
    }

    private object SoLoader {
        private val loadedLibraries by lazy { mutableSetOf<String>() }

        fun loadLibrary(name: String?, shouldForce: Boolean) {
            if (name.isNullOrEmpty()) return
            if (name in loadedLibraries) return
            if (shouldForce) {
                ReLinker.force().loadLibrary(AppContext.appContext, name)
            } else {
                ReLinker.loadLibrary(AppContext.appContext, name)
            }
            // Recorded only after the load returns, so a name whose load threw is attempted again
            // next time.
            loadedLibraries.add(name)
        }
    }
}
