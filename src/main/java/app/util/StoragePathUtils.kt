/*
 * Works out three values on first use and caches them for the process: the external storage root,
 * the path from DeviceSettings.getExternalStoragePath, and whether that volume is mounted.
 * normalizePath uses them to shorten folder paths.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import app.context.AppContext
import java.io.File
import java.lang.reflect.Method

object StoragePathUtils {
    private val externalRootPathLazy = lazy {
        try {
            // On API 29+ the root is found by climbing parents until the path has no "/Android",
            // e.g. /storage/emulated/0/Android/data/pkg/files/mounted climbs to
            // /storage/emulated/0.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) if (Build.VERSION.SDK_INT >= 29) {
                var file: File = AppContext.appContext.getExternalFilesDir("mounted")!!
                do {
                    file = file.parentFile!!
                } while (file.absolutePath.contains("/Android"))
                file.absolutePath
            } else {
                Environment.getExternalStorageDirectory().absolutePath
            } else {
                // When external storage is not mounted, the system root directory is used instead.
                Environment.getRootDirectory().toString()
            }
        } catch (e: Exception) {
            // Any exception, including a null files dir or parent hitting !!, yields an empty
            // path.
            e.printStackTrace()
            ""
        } ?: "null"
    }

    val externalRootPath: String by externalRootPathLazy

    fun normalizePath(folderPath: String): String {
        return when {
            // The root or the volume path alone becomes the separator, e.g. "/storage/emulated/0"
            // gives "/".
            folderPath == externalRootPath || folderPath == storageVolumeId -> File.separator
            // Paths on the mounted volume are put under "sdcard", e.g. volume /storage/ABCD and
            // path /storage/ABCD/Music give "sdcard/Music". Any other path drops the external
            // root, e.g. /storage/emulated/0/Music becomes /Music.
            isStorageMountedLazy.value && folderPath.startsWith(storageVolumeId) -> {
                val relativePath = folderPath.replace(storageVolumeId, "")
                "sdcard$relativePath"
            }
            else -> folderPath.replace(externalRootPath, "")
        }
    }



    private val storageVolumeIdLazy = lazy {
        // A null result is kept as the text "null", which normalizePath then compares against.
        DeviceSettings.getExternalStoragePath() ?: "null"
    }

    val storageVolumeId: String by storageVolumeIdLazy

    /**
     * Reads the volume state by reflection on StorageManager.getVolumeState. A missing method, a
     * null state or any other exception counts as not mounted.
     */
    private val isStorageMountedLazy = lazy {
        try {
            val storageManager = AppContext.appContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
            val method: Method = StorageManager::class.java.getMethod("getVolumeState", String::class.java)
            val volumeState = method.invoke(storageManager, DeviceSettings.getExternalStoragePath()) as String
            volumeState.equals(Environment.MEDIA_MOUNTED)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


}
