/*
 * Keeps one install session per requested list of dynamic modules and copies bundled game assets
 * to a directory. startInstall drops modules the split install manager already reports. It calls
 * onInstalled at once when none remain. Otherwise it reuses or creates a ModuleInstallSession and
 * starts it. isInstalled answers whether that session is still loading. install and clear release
 * sessions and drop them from the map, and only startInstall is synchronized.
 */
package dynamic.install

import android.annotation.SuppressLint
import android.content.Context
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.splitinstall.ModuleDownloader
import app.splitinstall.ModuleInstaller
import app.splitinstall.ModuleInstaller.SplitInstallListener
import app.util.SettingsStore
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DynamicModuleManager : ModuleInstaller {
    private val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(AppContext.getAppContext())
    /**
     * Keys are moduleNames.hashCode().toString() of the full requested list, so the same names in
     * the same order find the same session.
     */
    private val loadingTasks = HashMap<String,ModuleDownloader>()

    override fun clear() {
        // Releases and removes only sessions still loading, so idle or finished ones stay in the
        // map. runCatching swallows a failure, which ends the loop early.
        runCatching {
            val iterator = loadingTasks.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.value.isLoading()) {
                    entry.value.release()
                    iterator.remove()
                }
            }
        }
    }

    override fun isInstalled(moduleNames: List<String>): Boolean {
        return loadingTasks[moduleNames.hashCode().toString()]?.isLoading()==true
    }

    override fun install(moduleNames: List<String>) {
        loadingTasks[moduleNames.hashCode().toString()]?.release()
        loadingTasks.remove(moduleNames.hashCode().toString())
    }

    @Synchronized override fun startInstall(
        moduleNames: List<String>,
        listener: SplitInstallListener
    ) {
        val filtered = ArrayList<String>(moduleNames).also { it.removeAll(splitInstallManager.installedModules) }
        if (filtered.isEmpty()) {
            listener.onInstalled(moduleNames)
        } else {
            val key = moduleNames.hashCode().toString()
            // An existing session keeps the listener it was built with, so the listener passed
            // here is then not used.
            val task = loadingTasks.getOrPut(key) { ModuleInstallSession(splitInstallManager,listener, filtered) }
            // A session already loading is left alone, so repeated calls during a download send no
            // second request.
            task.takeUnless { it.isLoading() }?.load()
        }
    }

    override fun cleanup() {

    }

    override fun register(context: Context, assetSubPath: String, splitPath: String) {
        // 从 assets 复制到目标目录，失败时清理已复制的内容
        try {
            copyAssetsToDir(context, assetSubPath,splitPath)
        } catch (e: Throwable) {
            runCatching {
                // On a failed copy this removes the config file and the whole copied subtree so no
                // partial copy stays; cleanup errors are ignored.
                val configFile = File(splitPath, assetSubPath + File.separator + "dynamic_game_config.json")
                configFile.delete()
                File(splitPath, assetSubPath).deleteRecursively()
            }
            logInfoIfEnabled("copy error, ${e.message}", "game")
            if (SettingsStore.isDebugMode) e.printStackTrace()
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak") var instance: DynamicModuleManager? = null

        /** Guards the creation of the one shared manager (instance), made by its first user. */
        val lock = Any()
    }

    override fun getInstalledModules(): Set<String> {
        return splitInstallManager.installedModules
    }

    /**
     * 将 assets 中 game 目录下的文件递归复制到目标目录
     */
    @Throws(IOException::class)
    private fun copyAssetsToDir(context: Context, src: String, dst: String) {
        val assetMgr = context.assets
        // A path with no listed children is copied as a file, and a non-empty listing as a
        // directory. Example: src "a" holding "b.txt" creates dst/a and copies game/a/b.txt to
        // dst/a/b.txt.
        val list = assetMgr.list("game${File.separator}${src}")?.takeIf { it.isNotEmpty() }
            ?: run {
                val assetPath = "game${File.separator}${src}"
                assetMgr.open(assetPath).use { ins ->
                    val outFile = File("$dst${File.separator}$src")
                    // 如果存在且相等则跳过
                    if (outFile.exists() && outFile.length() == ins.available().toLong()) return
                    if (outFile.exists()) outFile.delete()
                    FileOutputStream(outFile).use { out ->
                        ins.copyTo(out, 8 * 1024)
                    }
                }
                return
            }

        // 目录
        File("$dst${File.separator}$src").mkdirs()
        list.forEach { child ->
            val newSrc = "$src${File.separator}$child"
            copyAssetsToDir(context, newSrc, dst)
        }
    }
}
