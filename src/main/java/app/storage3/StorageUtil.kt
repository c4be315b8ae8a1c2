/*
 * Bridges java.io.File paths to storage-access-framework DocumentFiles for removable media, and
 * adds assorted file helpers. Removable roots are derived from externalMediaDirs outside primary
 * external storage and then cached. getExternalRoot matches a file's canonical path to one of
 * them, and getDocumentFile walks from the tree URI stored in default shared preferences under
 * that root path, creating missing parts. Deletion, ensureDirectory and the CompatRandomAccessFile
 * fallback try plain File operations first and turn to the document tree only when those fail.
 */
package app.storage3

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.preference.PreferenceManager
import androidx.documentfile.provider.DocumentFile
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest

object StorageUtil {

    /**
     * Gate for addChangeCallback, which throws while this is false.
     */
    private var changeReceiverReady = false

    /**
     * Cache of removable roots, filled on the first getExternalMediaRoots call and reused
     * afterwards.
     */
    private var externalPaths: ArrayList<String>? = null

    /**
     * documentFile is searched for a child with the file's name, so it stands for the parent
     * directory. The result is true if the file is already gone or File.delete removes it. A name
     * not found in documentFile also yields true, and a null documentFile yields false.
     */
    fun deleteWithDocument(it: File, documentFile: DocumentFile?): Boolean =
            if (!it.exists()) true
            else if (it.delete() && !it.exists()) true
            else {
                if (documentFile != null) {
                    documentFile.findFile(it.name)?.delete() ?: true
                } else {
                    false
                }
            }

    /**
     * Only IOException is swallowed; other exceptions from close still propagate, and a null
     * receiver does nothing.
     */
    fun Closeable?.closeQuietly() {
        if (this != null)
            try {
                this.close()
            } catch (e: IOException) {
            }
    }

    /**
     * Unlike deleteWithDocument, the fallback resolves the file's own document through
     * getDocumentFile and returns false when none is found.
     */
    fun deleteFileOrDocument(context: Context, it: File): Boolean =
            if (!it.exists()) true
            else if (it.delete() && !it.exists()) true
            else {
                getDocumentFile(it, context, false)?.delete() ?: false
            }


    /**
     * find target document file, missing parts are created
     * @param required true to create a missing last part as a directory, false to create it as a file
     */
    fun getDocumentFile(file: File, context: Context, required: Boolean): DocumentFile? {
        // Example: root /storage/card with a stored tree URI and file /storage/card/a/b.txt gives
        // paths [a, b.txt]. a is found or created as a directory. b.txt is then found or, with
        // required false, created as a file.
        val externalRoot = getExternalRoot(context, file)
        if (externalRoot != null) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // With no stored URI for the root there is no document access, and the method returns
            // null.
            val externalUri = sp.getString(externalRoot, null)
            val extr = if (externalUri != null) Uri.parse(externalUri) else null
            if (extr != null) {
                var canonicalPath = file.canonicalPath
                var document = DocumentFile.fromTreeUri(context, extr)
                // The root itself maps straight to the tree document. Otherwise the root and the
                // separator after it are cut off, leaving a relative path.
                if (canonicalPath == externalRoot)
                    return document
                canonicalPath = canonicalPath.substring(externalRoot.length + 1)
                val paths = canonicalPath.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                for (i in paths.indices) {
                    //create it if need
                    document?.let {
                        val nextDoc = it.findFile(paths[i])
                        if (nextDoc == null) {
                            document = if (i >= paths.size - 1 && !required)
                                it.createFile("", paths[i])
                            else
                                it.createDirectory(paths[i])
                        } else
                            document = nextDoc
                    }

                    // Stops at the first part that can be neither found nor created.
                    if (document == null) {
                        return null
                    }
                }

                return document
            }
        }

        return null
    }


    /**
     * judge if file belong to external root
     */
    fun getExternalRoot(context: Context, file: File): String? {
        // Returns the first root, in cached order, that is a prefix of the file's canonical path.
        // An IOException from canonicalPath ends the search with null.
        val externalPaths = getExternalMediaRoots(context)

        @Suppress("RemoveRedundantQualifierName", "NestedLambdaShadowedImplicitParameter")
        try {
            for (i in 0 until externalPaths.size) {
                if (file.canonicalPath.startsWith(externalPaths[i], false)
                ) {
                    return externalPaths[i]
                }
            }
        } catch (e: IOException) {
        }


        return null
    }

    fun getExternalMediaRoots(context: Context): List<String> {
        // Returns a copy so callers cannot alter the cache. Once externalPaths is set, later calls
        // reuse it without rereading externalMediaDirs.
        externalPaths?.let { return it.toList() }
        /**1.获取存储根目录
         */
        val paths = ArrayList<String>()
        val excludePaths = ArrayList<String>()
        val files = context.externalMediaDirs

        // Entries under primary external storage are dropped, and null entries are skipped.
        files.forEach {
            if (it != null)
                if (!it.absolutePath.startsWith(getExternalStoragePath(), false)) {
                    excludePaths += it.absolutePath

                }
        }
        excludePaths.forEach {
            /**2.例如:/storage/B89B-0EF0/Android/media/包名
            /storage/B89B-0EF0 是挂载sd卡的目录
             */
            val fileb = File(it)
            /**3.截取出存储根目录路径，例如/storage/B89B-0EF0
             */
            val length = fileb.absolutePath.indexOf("/Android/media")
            // Paths without /Android/media are ignored.
            if (length < 0)
                return@forEach
            var pathb = fileb.absolutePath.substring(0, length)
            try {
                // Canonicalizing lets the root match the canonical paths compared in
                // getExternalRoot. If canonicalizing fails, the raw prefix is kept.
                pathb = File(pathb).canonicalPath
            } catch (e: IOException) {
            }

            /**
             * 4.将截取的存储根目录放到一个集合中
             */
            paths.add(pathb)
        }
        externalPaths = paths
        return paths.toList()
    }

    fun getExternalStoragePath(): String {
        val sdDir: File = Environment.getExternalStorageDirectory() // get the root path of the external storage
        return sdDir.absolutePath
    }

    /**
     * Returns lowercase hex without leading zeros, or null for non-files and on any read or digest
     * error.
     */
    fun computeMd5(file: File): String? {
        var md5: String? = null
        if (file.isFile) {
            var `in`: FileInputStream? = null
            try {
                val digest = MessageDigest.getInstance("MD5")
                var len = 0
                `in` = FileInputStream(file)
                // only about the first 1MB of the file is hashed
                val fileLen = 1024 * 1024L
                val bufferLen = 1024
                val buffer = ByteArray(bufferLen)
                var readCount = 0L
                // The lambda stores the read count in len and also yields it for the -1 end check.
                while (({ len = `in`.read(buffer, 0, bufferLen);len }()) != -1) {
                    digest.update(buffer, 0, len)
                    // The loop stops after 1025 reads, so at most 1025 × 1024 = 1,049,600 bytes
                    // are hashed; smaller files are hashed whole.
                    if (++readCount > fileLen / bufferLen)
                        break
                }
                md5 = BigInteger(1, digest.digest()).toString(16)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                `in`.closeQuietly()
            }
        }
        return md5
    }

    /**
     * judge if file belong to external root
     */
    fun isInExternalRoot(context: Context, file: File): Boolean {
        return getExternalRoot(context, file) != null
    }

    fun isWritable(file: File): Boolean {
        // A writable directory returns early without touching the disk.
        if (file.isDirectory && file.canWrite())
            return true

        // Otherwise a probe file is opened for append: a file inside the directory, or the file
        // itself. Opening creates it if it is missing, and a failure to open returns false.
        var lockFile = if (file.isDirectory)
            File(file, "____temp")
        else
            file

        val exist = lockFile.exists()

        val fileOutputStream: FileOutputStream = try {
            FileOutputStream(lockFile, true)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }

        try {
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The result comes from canWrite on the original path after probing, not from the probe
        // itself.
        val isWritable = file.canWrite()

        // Only a probe file this method created is deleted, so existing files keep their content.
        if (!exist) {
            lockFile.delete()
        }

        return isWritable
    }

    //用这里返回值来兼容使用，返回file是否是个目录
    fun ensureDirectory(context: Context, dir: File): Boolean {
        @Suppress("RemoveRedundantQualifierName")
        when {
            // An existing non-directory returns false. mkdirs handles ordinary paths. The document
            // tree, which creates every missing part as a directory, is the last resort for
            // removable media.
            dir.exists() -> return dir.isDirectory
            dir.mkdirs() -> return true
            isInExternalRoot(context, dir) -> return getDocumentFile(dir, context, true)?.canWrite()
                    ?: false
            else -> return false
        }
    }

    /**
     * Last result of getUsbStoragePaths, replaced on each call.
     */
    var usbPaths: ArrayList<String>? = null

    fun getUsbStoragePaths(context: Context): ArrayList<String> {
        val volumes = ArrayList<String>()
        val sdkVersion = Build.VERSION.SDK_INT
        // Only API 21–22 and API 23 and above are handled; other levels return an empty list.
        if (sdkVersion == Build.VERSION_CODES.LOLLIPOP || sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1)
            try {
                val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // The hidden getVolumeList and StorageVolume.mPath are reached through reflection.
                // A volume is kept only if its path is an existing directory with at least one
                // entry.
                val getVolumeList = StorageManager::class.java!!.getDeclaredMethod("getVolumeList")
                getVolumeList.setAccessible(true)
                val getVolumes = getVolumeList.invoke(sm)

                val list = getVolumes as Array<StorageVolume>
                val mPath = Class.forName("android.os.storage.StorageVolume").getDeclaredField("mPath")
                mPath.setAccessible(true)
                //获取SDcard 和 外置SDcard的实际方法，在官方里面这个并是没有开放的
                // 所以我们需要使用反射来直接调用这个方法
                val tempVolumes = ArrayList<String>()
                for (storageVolume in list) {
                    val value = mPath.get(storageVolume) as File
                    val path = if (value.exists()
                                    && value.isDirectory
                                    && value.listFiles()?.isNotEmpty() == true
                            ) value.absolutePath
                            else null
                    if (path != null)
                        tempVolumes.add(path)
                }
                // Paths are added only after every volume has been read, so an exception in this
                // branch yields no paths at all.
                volumes.addAll(tempVolumes)
            } catch (e: Exception) {

            }
        else if (sdkVersion >= Build.VERSION_CODES.M) {
            try {
                val mStorageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // The hidden getVolumes, VolumeInfo.path, getDisk and DiskInfo.flags are reached
                // through reflection. Volumes without a disk are skipped.
                val getVolumes = StorageManager::class.java!!.getDeclaredMethod("getVolumes")
                val storageVolumeClazz = Class.forName("android.os.storage.VolumeInfo")
                val getPath = storageVolumeClazz.getDeclaredField("path")
                val getDiskInfo = storageVolumeClazz.getDeclaredMethod("getDisk")
                val diskInfoClz = Class.forName("android.os.storage.DiskInfo")
                val diskInfoFlags = diskInfoClz.getField("flags")
                val volumeList = getVolumes.invoke(mStorageManager)
                for (storageVolume in volumeList as List<*>) {
                    val diskInfo = getDiskInfo.invoke(storageVolume)
                    if (diskInfo == null)
                        continue
                    val flagValue = diskInfoFlags.get(diskInfo)
                    if (flagValue is Int) {
                        val flag = flagValue
                        // keep only disks whose flags carry the wanted bit
                        if (flag and (1 shl 3) != 0) {
                            val path = getPath.get(storageVolume)
                            if (path is String) {
                                // 若路径存在且可读则进行添加
                                val file = File(path)
                                if (file.exists() && file.isDirectory && file.canRead()) {
                                    // Paths are added as they are found, so an exception later in
                                    // this loop keeps the ones already collected.
                                    volumes.add(path)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }

        }
        usbPaths = volumes
        return volumes
    }

    /**
     * Requires changeReceiverReady to be true. A callback already in the list, compared by equals,
     * is not added twice.
     */
    fun addChangeCallback(changeCallback: () -> Unit) {
        if (!changeReceiverReady)
            throw IllegalStateException("please call initMediaMountedReceiver first!!!")

        if (!changeCallbacks.contains(changeCallback))
            changeCallbacks.add(changeCallback)
    }

    /**
     * Created on first use by addChangeCallback.
     */
    private val changeCallbacks by lazy { mutableListOf<() -> Unit>() }
}
