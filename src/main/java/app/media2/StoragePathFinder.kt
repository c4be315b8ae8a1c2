/*
 * Finds mounted storage volume paths through StorageManager members reached by reflection, and
 * also offers two small path checks. getStoragePaths picks its approach by API level: on 21 and 22
 * it reads each StorageVolume's mPath, and on 23 and above it walks VolumeInfo objects and filters
 * them by DiskInfo flags against storageState. Lower API levels give an empty list, and a
 * reflection failure gives an empty or partial one. Failures are logged, not thrown.
 */
package app.media2

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import app.storage3.StorageUtil
import app.log.Logger2
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method

internal object StoragePathFinder {

    private var cachedPaths = mutableListOf<String>()

    fun isExistingFile(file: File): Boolean {
        // Returns false for directories as well as for missing paths.
        return file.exists() && file.isFile
    }

    fun isHttpUrl(path: String?): Boolean {
        return !path.isNullOrEmpty() && (path.startsWith("http://") || path.startsWith("https://"))
    }

    fun getStoragePaths(storageState: Int, context: Context): MutableList<String> {
        val paths = mutableListOf<String>()

        // Android 5.X
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
            || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

                val getVolumeList: Method = StorageManager::class.java.getDeclaredMethod("getVolumeList").apply {
                    isAccessible = true
                }
                val volumes = getVolumeList.invoke(storageManager) as Array<StorageVolume>

                val mPath: Field = Class.forName("android.os.storage.StorageVolume").getDeclaredField("mPath").apply {
                    isAccessible = true
                }

                // A volume is dropped when listFiles returns null or nothing, or when the primary
                // external storage path starts with the volume's path. storageState is not
                // consulted on this branch, and because addAll runs only after the whole mapping,
                // an exception drops every volume found here.
                paths.addAll(volumes.mapNotNull { volume ->
                    val file = mPath.get(volume) as File
                    if (file.exists() && file.isDirectory) {
                        val subFiles = file.listFiles()
                        if (!subFiles.isNullOrEmpty()
                            && !StorageUtil.getExternalStoragePath().startsWith(file.absolutePath, false)
                        ) {
                            file.absolutePath
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                })
            } catch (t: Exception) {
                Logger2.log("xmedia", "Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}  reflection usb path error, ${t.message}")
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

                val getVolumes = StorageManager::class.java.getDeclaredMethod("getVolumes")
                val tVolumeInfoClazz = Class.forName("android.os.storage.VolumeInfo")
                val pathVolume = tVolumeInfoClazz.getDeclaredField("path")
                val getDisk = tVolumeInfoClazz.getDeclaredMethod("getDisk")
                val tDiskInfoClazz = Class.forName("android.os.storage.DiskInfo")
                val diskInfoFlags = tDiskInfoClazz.getField("flags")

                (getVolumes.invoke(storageManager) as List<*>).forEach { volume ->
                    val disk = getDisk.invoke(volume)
                    if (disk != null) {
                        val diskFlags = diskInfoFlags.get(disk)
                        // A volume is kept when its disk's flags share a bit with storageState.
                        // With storageState 8, flags 9 pass (9 and 8 is 8) and flags 1 fail.
                        // Volumes without a disk are skipped, and because paths are added one at a
                        // time, a later exception keeps the earlier ones.
                        if (diskFlags is Int && (diskFlags and storageState) != 0) {
                            val path = pathVolume.get(volume)
                            if (path is String) {
                                val file = File(path)
                                if (file.exists() && file.isDirectory && file.canRead()) {
                                    paths.add(path)
                                }
                            }
                        }
                    }
                }
            } catch (t: Exception) {
                Logger2.log("xmedia", "Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT} reflection usb path error, ${t.message}")
            }
        }

        if (storageState == 8) {
            // cachedPaths takes the same list object that is returned, so any later change the
            // caller makes to it also shows in the cache.
            cachedPaths = paths
        }
        return paths
    }
}
