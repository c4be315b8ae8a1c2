/*
 * Maps files on removable volumes to Storage Access Framework trees so the app can create, write
 * and delete there when plain java.io access fails. getExternalRootPaths derives each volume root
 * from the app's media dirs and caches it, findRootPath matches a file to one of those roots, and
 * getDocumentFile looks up the tree URI that startRequestPermission saved under that root and
 * walks down to the file. initMediaMountedReceiver must run before addChangeCallback; its receiver
 * clears the cached roots and runs the callbacks whenever a volume is mounted or ejected. A capped
 * MD5 of a file is also offered.
 */
package com.raldanor.er

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import id.CancelPermissionAction
import id.RequestTreeAccessAction
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.jvm.internal.Ref

object ExtFileHelper {
    /**
     * Guards initMediaMountedReceiver so the receiver is registered at most once;
     * addChangeCallback checks it too.
     */
    private var isReceiverRegistered = false
    /** Set once MediaInitTask has registered the mount/eject receiver; a second init throws. */
    var initialized = false
    /**
     * Run by MediaMountedReceiver on each mount or eject; addChangeCallback keeps out equal
     * duplicates.
     */
    val changeCallbacks by lazy { mutableListOf<() -> Unit>() }
    /**
     * Volume roots from the last scan; null means getExternalRootPaths must rescan, and
     * MediaMountedReceiver sets it back to null when volumes change.
     */
    var cachedRootPaths: ArrayList<String>? = null
    private var storagePaths: List<String>? = null
    /**
     * Only the first call registers; later calls do nothing, whatever context they pass.
     */
    fun initMediaMountedReceiver(context: Context) {
        if (!isReceiverRegistered) {
            context.registerReceiver(
                MediaMountedReceiver(),
                IntentFilter(Intent.ACTION_MEDIA_MOUNTED).apply {
                    addAction(Intent.ACTION_MEDIA_EJECT)
                    // Media mount and eject broadcasts carry a file: data URI, and a filter with
                    // no data scheme would not match them.
                    addDataScheme(ContentResolver.SCHEME_FILE)
                }
            )
            isReceiverRegistered = true
        }
    }

    fun getExternalStoragePath(): String {
        val exteralDir = Environment.getExternalStorageDirectory()
        return exteralDir.absolutePath
    }

    /**
     * Hashes the file in 1024-byte reads and counts reads, not bytes: the loop stops once the
     * count passes limitMaxBytes / 1024, so with the default 1 MiB it breaks after the 1025th read
     * and only the leading part of a large file is hashed. Returns null for a non-file or on any
     * exception. The hex text comes from BigInteger, so leading zero digits are dropped and it can
     * be shorter than 32 characters.
     */
    fun computeFileMd5(file: File, limitMaxBytes: Long = 1024 * 1024): String? {
        var result: String? = null
        if (file.isFile) {
            var inputStream: FileInputStream? = null
            var byteArray = ByteArray(1024)
            var bytesRead = 0
            var totalRead = 0L
            val chunkSize = 1024
            try {
                val digest = MessageDigest.getInstance("MD5")
                inputStream = FileInputStream(file)
                while (inputStream.read(byteArray, 0, chunkSize)
                        .also { bytesRead = it } != -1
                ) {
                    digest.update(byteArray, 0, bytesRead)
                    totalRead++
                    if (totalRead > (limitMaxBytes / chunkSize.toLong())) {
                        break
                    }
                }
                result = BigInteger(1, digest.digest()).toString(16)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (ignored: IOException) {
                }
            }
        }
        return result
    }

    /**
     * Returns the first root, in getExternalRootPaths order, that is a text prefix of the file's
     * canonical path, e.g. /storage/X/DCIM/a.jpg gives /storage/X; null when none match or
     * canonicalPath throws.
     */
    fun findRootPath(file: File, context: Context): String? {
        val rootPaths = getExternalRootPaths(context)
        try {
            for (index in rootPaths.indices) {
                var findRootPath = rootPaths[index]
                if (file.canonicalPath.startsWith(findRootPath)) {
                    return findRootPath
                }
            }
        } catch (ex: IOException) {
            return null
        }
        return null
    }

    fun isInExternalRoot(file: File, c: Context): Boolean {
        return findRootPath(file, c) != null
    }

    /**
     * A writable directory passes at once; otherwise the file, or a ____temp child of a directory,
     * is opened in append mode so existing content is kept. A probe file that did not exist before
     * is deleted again, and FileNotFoundException on open yields false.
     */
    fun canWriteFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        if (file.isDirectory && file.canWrite()) {
            return true
        }
        var abstractFile = file
        if (file.isDirectory) {
            abstractFile = File(file, "____temp")
        }
        val exists = abstractFile.exists()
        try {
            val fos = FileOutputStream(abstractFile, true)
            try {
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val canWrite = abstractFile.canWrite()
            if (!exists) {
                abstractFile.delete()
            }
            return canWrite
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Tries plain java.io first; only paths under a removable-volume root fall back to creating
     * the directory chain through the stored SAF tree, and the result is whether that tree node is
     * writable.
     */
    fun ensureDirExists(context: Context, dir: File): Boolean {
        if (dir.exists()) {
            return dir.isDirectory
        }
        if (dir.mkdirs()) {
            return true
        }
        if (!isInExternalRoot(dir, context)) {
            return false
        }
        val fileForDirectory = getDocumentFile(dir, context, true)
        if (fileForDirectory != null && fileForDirectory.canWrite()) {
            return true
        }
        return false
    }

    /**
     * Needs a tree URI saved under the file's root path by startRequestPermission; with no
     * matching root or no saved URI it returns null. When the path equals the root, the tree
     * itself is returned.
     */
    fun getDocumentFile(file: File, context: Context, isCreateDir: Boolean): DocumentFile? {
        val time = System.currentTimeMillis()
        val rootPath = findRootPath(file, context) ?: return null
        val uri =
            PreferenceManager.getDefaultSharedPreferences(context).getString(rootPath, null)
                ?.let { Uri.parse(it) }
        if (uri == null) {
            return null
        }
        val path = file.canonicalPath
        val parent = DocumentFile.fromTreeUri(context, uri) ?: return null
        if (path == rootPath) {
            return parent
        }
        // Splits the part below the root into names, e.g. root /storage/X and path
        // /storage/X/Music/a.mp3 give [Music, a.mp3]; the +1 skips the separator after the root.
        val _parents = path.substring(rootPath.length + 1).split("/")
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        var fileNew: DocumentFile = parent
        for (i in _parents.indices) {
            // Each missing name is created: every name but the last as a directory, the last as a
            // directory if isCreateDir is set, else as a file with an empty MIME type; a failed
            // create returns null.
            var localFile = fileNew.findFile(_parents[i])
            if (localFile == null) {
                if (i < _parents.size - 1 || isCreateDir) {
                    localFile = fileNew.createDirectory(_parents[i])
                } else {
                    localFile = fileNew.createFile("", _parents[i])
                }
            }
            val local = localFile ?: return null
            fileNew = local
        }
        val time2 = System.currentTimeMillis()
        ("getDocumentDir time=" + (time2 - time))
        return fileNew
    }

    /**
     * Scans only on a cache miss and returns a copy either way, so callers cannot change the
     * cache. An empty result is cached as well and stays until the receiver clears it.
     */
    fun getExternalRootPaths(context: Context): List<String> {
        if (cachedRootPaths != null) {
            return cachedRootPaths!!.toList()
        } else {
            var result = ArrayList<String>()
            var fileDirs = ArrayList<String>()

            // Each media dir sits at <volume root>/Android/media/<package>; dirs under primary
            // external storage are skipped so only removable volumes remain, and null entries are
            // ignored.
            context.externalMediaDirs.forEach { it ->
                it?.let {
                    if (!it.absolutePath.startsWith(getExternalStoragePath())) {
                        fileDirs.add(it.absolutePath)
                    }

                }

            }
            fileDirs.forEach {
                val file = File(it)
                val path = file.absolutePath
                // Cutting at /Android/media turns /storage/X/Android/media/pkg into the root
                // /storage/X; a dir without that segment is skipped.
                val index = path.indexOf("/Android/media")
                if (index < 0) {
                    ("Unexpected external file dir: " + file.absolutePath)
                    return@forEach
                }
                var rootPath = path.substring(0, index)
                try {
                    // The canonical form lets findRootPath's prefix test match canonical file
                    // paths; on IOException the plain path is kept.
                    rootPath = File(rootPath).canonicalPath
                } catch (ex: IOException) {
                    "canonicalPath error: " + file.absolutePath
                }
                result.add(rootPath)
            }

            cachedRootPaths = result
            return result.toList()

        }

    }

    /**
     * Adds a PermissionRequestFragment that launches the given intent and handles its result in
     * the callback below; a null intent or any error while adding the fragment reports false to
     * the listener.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun startRequestPermission(
        activity: FragmentActivity,
        rootPath: String,
        actionListener: PermissionActionListener?,
        filePath: String,
        intent: Intent?,
        isJumpFileManager: Boolean
    ) {
        try {

            //检查权限的回调
            var requestFragment: PermissionRequestFragment? = null
            requestFragment =
                PermissionRequestFragment(intent!!, ActivityResultCallback<ActivityResult> {
                    // The fragment is removed first, on every result, so it does not stay
                    // attached.
                    if (requestFragment != null) {
                        activity.supportFragmentManager.beginTransaction()
                            .remove(requestFragment!!).commitAllowingStateLoss()
                    }
                    if (it == null) {
                        actionListener?.onPermissionResult(false)
                        return@ActivityResultCallback
                    }
                    var success = false
                    //授权成功[it.resultCode == Activity.RESULT_OK]，则获取授权的根路径
                    val uri: Uri? = it.data?.data
                    // The grant counts only when it succeeded, returned a URI and that URI is not
                    // a tree of the primary volume, so picking internal storage instead of the
                    // removable volume is refused.
                    if (it.resultCode == Activity.RESULT_OK && uri != null && rootPath.indexOf("/") >= 0 && !uri.toString()
                            .contains("/tree/primary")
                    ) {//判断uri是否正确
                        val file = DocumentFile.fromTreeUri(activity, uri)
                        if (file != null && file.canWrite()) {
                            // The URI is saved under rootPath, the key getDocumentFile reads, and
                            // the grant is made persistable so it survives a restart.
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putString(rootPath, uri!!.toString())
                                .apply()
                            //持久保存该uri的读写权限
                            activity.contentResolver.takePersistableUriPermission(
                                uri!!,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                            success = true
                        } else {
                            "no write permission: $rootPath"
                        }
                    }
                    //授权失败：如果不是从文件管理器跳转过来的，重新请求系统授权
                    if (!success) {
                        // With isJumpFileManager set the failure goes straight to the listener; in
                        // the other branch no result is reported here and control passes to
                        // requestSystemPermission.
                        if (isJumpFileManager) {
                            actionListener?.onPermissionResult(false)
                        } else {
                            val newRequestFragment = Ref.ObjectRef<PermissionRequestFragment?>()
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                actionListener?.requestSystemPermission(RequestTreeAccessAction(
                                    newRequestFragment, activity, rootPath, actionListener, filePath, true
                                ), CancelPermissionAction(actionListener))
                            }
                        }
                        return@ActivityResultCallback
                    }
                    //授权成功，检查当前文件是否能写入
                    if (actionListener == null) {
                        return@ActivityResultCallback
                    }
                    val context: Context = activity
                    var directDstDocumentFile: DocumentFile? = null
                    val hasPermission: Boolean

                    // After a grant the listener learns whether filePath itself is writable: a
                    // direct check first, then, under a removable root, the SAF node, which is the
                    // directory itself (created if missing) or, for a file, the existing child of
                    // that name in its parent's node, which is not created.
                    val file = File(filePath)
                    val canWrite = canWriteFile(file)
                    if (!canWrite && isInExternalRoot(file, context) && File(filePath).parentFile != null) {

                        if (file.isDirectory) {
                            directDstDocumentFile = getDocumentFile(file, context, true)
                        } else {
                            val parentFile = file.parentFile!!
                            directDstDocumentFile =
                                getDocumentFile(parentFile, context, true)
                            directDstDocumentFile =
                                directDstDocumentFile?.findFile(file.name)
                        }
                        hasPermission =
                            directDstDocumentFile != null && directDstDocumentFile.canWrite()

                    } else {
                        hasPermission = canWrite
                    }
                    actionListener.onPermissionResult(hasPermission)
                })

            activity.supportFragmentManager.beginTransaction().add(requestFragment, "permission_request").commitAllowingStateLoss()
        } catch (ex: Exception) {
            "startRequestPermission error $ex"
            actionListener?.onPermissionResult(false)
        }
    }
    /**
     * onPermissionResult carries startRequestPermission's final verdict; requestSystemPermission
     * is handed a retry action and a cancel action when a grant fails.
     */
    interface PermissionActionListener {
        fun onPermissionResult(granted: Boolean)
        fun requestSystemPermission(onSuccess: () -> Unit, onFail: (() -> Unit)?)
    }
    /**
     * An absent file counts as deleted; a plain delete counts only if the file is really gone
     * afterwards, otherwise the file's SAF node is deleted.
     */
    private fun deleteWithFallback(context: Context, file: File): Boolean {
        if (!file.exists()) return true
        if (file.delete() && !file.exists()) return true
        val documentFile = getDocumentFile(file, context, false)
        if (documentFile != null) {
            return documentFile.delete()
        }
        return false
    }
    /**
     * documentFile is used as the parent directory's node; the child is looked up by name, and a
     * missing child counts as deleted.
     */
    private fun deleteFile(file: File, documentFile: DocumentFile?): Boolean {
        if (!file.exists()) return true
        if (file.delete() && !file.exists()) return true
        if (documentFile != null) {
            val f = documentFile.findFile(file.name)
            if (f != null) {
                return f.delete()
            }
            return true
        }
        return false
    }

    /**
     * Throws until initMediaMountedReceiver has run, since callbacks fire only from that receiver;
     * a callback equal to one already present is not added twice.
     */
    fun addChangeCallback(changeCallback: () -> Unit) {
        if (isReceiverRegistered.not()) {
            throw IllegalStateException("please call initMediaMountedReceiver first!!!")
        }

        if (!changeCallbacks.contains(changeCallback)) {
            changeCallbacks.add(changeCallback)
        }
    }
}
