/*
 * Checks for the "dynamic_player_kernel" module and installs it on demand. isKernelInstalled
 * answers from a cached map entry, or else by loading a class from the module and caching success.
 * downloadKernelIfMissing runs that check, then on an IO coroutine asks the shared installer
 * whether the module is present before starting an install. Install callbacks fan out to the
 * ResultCallback listeners and to analytics events, and refreshState reruns the check.
 */
package dorrerix

import app.compose.logDebug
import app.splitinstall.ModuleInstaller
import app.util.AnalyticsEvents
import app.util.AppScopes
import util.CollectionUtils
import dynamic.install.DynamicModuleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

object DynamicFeatureManager {
    private val managerLazy: Lazy<ModuleInstaller> = lazy {
        // Creates or reuses the shared DynamicModuleManager under its lock, so this object and
        // other readers of DynamicModuleManager.instance get the same instance.
        synchronized(DynamicModuleManager.lock) {
            // The outer lock is shared with other readers of the instance; the inner check on the
            // class lock only creates it if it is still null, so at most one DynamicModuleManager
            // is made.
            if (DynamicModuleManager.instance == null) {
                synchronized(DynamicModuleManager::class.java) {
                    if (DynamicModuleManager.instance == null) {
                        DynamicModuleManager.instance = DynamicModuleManager()
                    }
                }
            }
            // This is non-null here because it was either just assigned or already set.
            DynamicModuleManager.instance!!
        }
    }
    private val installManager: ModuleInstaller by managerLazy

    private val listenersLazy: Lazy<CopyOnWriteArrayList<ResultCallback>> =
        lazy { CopyOnWriteArrayList<ResultCallback>() }
    /**
     * A copy-on-write list lets listeners be added or removed while forEach iterates over a
     * snapshot during callbacks.
     */
    private val listeners: CopyOnWriteArrayList<ResultCallback> by listenersLazy

    /**
     * The only entry ever written is "dynamic_player_kernel" mapped to true, and the key's
     * presence alone counts as installed.
     */
    private val moduleStates: MutableMap<String, Any?> = mutableMapOf()
    private var kernelInstalled: Boolean? = null

    fun isKernelInstalled(): Boolean {
        if (moduleStates.containsKey("dynamic_player_kernel")) {
            return true
        }
        // The kernel counts as installed once its classes can be loaded
        return kotlin.runCatching {
            // If the class is absent, forName throws and runCatching returns false, so the log,
            // cache and "installed" event run only on success; until then, every call repeats the
            // lookup.
            Class.forName("com.google.android.exoplayerx.ffmpeg.metadata.FFmpegMetadataRetriever")
            log("[dynamic_player_kernel] installed")
            moduleStates["dynamic_player_kernel"] = true
            AnalyticsEvents.dynamicFeature("installed", "dynamic_player_kernel")
            true
        }.getOrDefault(false)
    }

    fun downloadKernelIfMissing(from: String) {
        // The check runs on the caller's thread, and the installer work runs on the app scope's IO
        // dispatcher.
        if (!isKernelInstalled()) {
            AppScopes.getScope().launch(Dispatchers.IO) {
                val moduleName = "dynamic_player_kernel"
                log("[$moduleName] start download")
                val moduleNames = CollectionUtils.listOf(moduleName)
                // In this case it only logs and returns, and no listener is notified.
                if (installManager.isInstalled(moduleNames)) {
                    log("[$moduleName] loading")
                    return@launch
                }
                // A module already listed as installed is reported to listeners as a success
                // without a new download.
                if (moduleName in installManager.getInstalledModules()) {
                    listeners.forEach {
                        it.onFinished(moduleName, "", true)
                    }
                    log("[$moduleName] loaded")
                    AnalyticsEvents.dynamicFeature("installed", moduleName)
                    return@launch
                }
                // moduleName is fixed, so this always holds, and cleanup and clear run before
                // every fresh install.
                if (moduleName == "dynamic_player_kernel") {
                    installManager.cleanup()
                    installManager.clear()
                }
                AnalyticsEvents.dynamicFeature("load_start", moduleName, from)
                installManager.startInstall(
                    moduleNames, object : ModuleInstaller.SplitInstallListener {
                        override fun onStart() {
                            log("[$moduleName] onStart")
                        }

                        // Listeners hear of success first, and then install is called on the same
                        // module names.
                        override fun onInstalled(result: List<String>) {
                            listeners.forEach {
                                it.onFinished(moduleName, "", true)
                            }
                            log("[" + moduleName + "] onSuccess")
                            installManager.install(moduleNames)
                            AnalyticsEvents.dynamicFeature(
                                "load_suc",
                                moduleName,
                                from
                            )
                            AnalyticsEvents.dynamicFeature("installed", moduleName)
                        }

                        override fun onProgress(f: Float) {
                            listeners.forEach {
                                it.onProgressUpdate(f, moduleName)
                            }
                            log("[" + moduleName + "] onProcess " + f)
                        }

                        override fun onError(i: Int, str: String?) {
                            listeners.forEach {
                                // A null error message reaches listeners as an empty string, with
                                // success false.
                                it.onFinished(moduleName, str ?: "", false)
                            }
                            log("[" + moduleName + "] onFail, " + i + ", " + str)
                            installManager.install(moduleNames)
                            AnalyticsEvents.dynamicFeature(
                                "load_fail",
                                moduleName,
                                from,
                                str
                            )
                        }
                    })
            }
        }
    }

    /** The listeners told of download progress and results (the screen clears them when it goes). */
    fun listeners(): CopyOnWriteArrayList<ResultCallback> = listeners

    /**
     * Checks again whether the kernel is installed, when the app comes back to the foreground: a
     * split install may have finished while it was away.
     */
    fun refreshState(from: String) {
        log("[dynamic_player_kernel] refresh, from $from")
        // The Boolean is discarded; the call is made only for its caching and logging.
        isKernelInstalled()
    }

    private fun log(msg: String) {
        msg.logDebug("dynamic_feature")
    }
}
