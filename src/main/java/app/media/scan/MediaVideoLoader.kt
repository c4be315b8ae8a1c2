/*
 * Reads video rows from MediaStore into MediaVideoData values, filtered by modification time and
 * by several path checks. loadMediaData builds one content URI per external volume (or a single
 * URI below Android Q), runs queryVideos on each and concatenates the lists. queryVideoById finds
 * the volume from a path through findVolumeUri and returns the first surviving row. Both pass
 * their cursors to readVideos, which drops unwanted rows and converts the rest. ThrottledRefresh
 * is a separate Runnable that limits a Uri callback to once per 30 seconds, using the shared
 * main-thread mainHandler.
 */
package app.media.scan

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import app.ads.CommonUtils
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.media2.StoragePathFinder
import app.log.Logger2
import java.io.File

class MediaVideoLoader {
    var items = ArrayList<MediaVideoData>()

    /**
     * Instances are posted to mainHandler; the callback receives whatever pendingUri holds when it
     * finally runs, so a later assignment replaces an earlier one.
     */
    class ThrottledRefresh(val callback: (Uri?) -> Unit) : Runnable {
        // Starts at 0, so the first run notifies at once, because the current time is far more
        // than 30000 ms after the epoch.
        var lastNotifyTime = 0L
        @JvmField
        var pendingUri: Uri? = null

        override fun run() {
            val now = System.currentTimeMillis()
            // Example: a run 10000 ms after the last notify gives diff 10000, so the runnable is
            // reposted to fire 20000 ms later, exactly when the window ends.
            val diff = now - this.lastNotifyTime

            // 距上次通知超过30秒才回调，否则延迟到30秒后再执行
            if (diff > 30000L) {
                this.lastNotifyTime = now

                callback(pendingUri)
                CommonUtils.logVerbose("xmedia", "MediaObserver RefreshRunnable ->  notify")
            } else {
                CommonUtils.logVerbose("xmedia", "MediaObserver RefreshRunnable ->  block")
                // Queued copies of this runnable are removed before reposting, so repeated
                // triggers during the window on this handler collapse into one delayed callback.
                mainHandler.removeCallbacks(this)
                mainHandler.postDelayed(this, (30000L - diff))
            }
        }

    }

    data class MediaVideoData(
        val path: String, val mediaId: String?,
        val resolution : String?,
        val size: Long, val duration: Long, val dateModify: Long, val mimeType: String?,
        val width : Int,val height : Int
    ) {
        /**
         * Alias for dateModify, which readVideos fills in milliseconds.
         */
        val dateModified: Long get() = dateModify
    }

    companion object {
        /**
         * Shared by every ThrottledRefresh instance; anything posted here runs on the main thread.
         */
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /**
         * 查询视频数据
         * 
         * @param limitTime 时间限制
         * @param isOldThan true=查询limitTime之前的数据，false=查询limitTime之后的数据
         * @return 视频数据列表
         */
        @JvmStatic
        fun loadMediaData(limitTime: Long?, isOldThan: Boolean): ArrayList<MediaVideoData> {
            CommonUtils.logVerbose("xmedia", "start loadMediaData  limitTime = $limitTime")
            val queryUris = ArrayList<Uri>()
            val resultList = ArrayList<MediaVideoData>()
            // Before Q there is one external collection; from Q on each external volume has its
            // own collection, so one URI is queried per volume name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                queryUris.add(getVideoContentUri())
            } else {
                val itr = MediaStore.getExternalVolumeNames(AppContext.getAppContext()).iterator()
                while (itr.hasNext()) {
                    val volume = itr.next()
                    queryUris.add(MediaStore.Video.Media.getContentUri(volume))
                }
            }
            var itr = queryUris.iterator()
            while (itr.hasNext()) {
                val uri = itr.next()
                val list = queryVideos(uri, isOldThan, limitTime)
                // Each per-volume list is newest first, but the combined list is only concatenated
                // and is not re-sorted across volumes.
                resultList.addAll(list)
            }
            CommonUtils.logVerbose("xmedia", "MediaVideoDataSource loadData cursor.count = ${resultList.size}")
            return resultList
        }

        @JvmStatic
        fun findVolumeUri(filePath: String): Uri {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val itr = MediaStore.getExternalVolumeNames(AppContext.getAppContext()).iterator()
                while (itr.hasNext()) {
                    val volume = itr.next()
                    val volumePath = File.separator + volume + File.separator
                    // The volume name must appear as a whole path segment, e.g. volume "vol1"
                    // matches "/storage/vol1/a.mp4"; the first matching volume wins, and no match
                    // falls back to getVideoContentUri.
                    if (filePath.contains(volumePath)) {
                        return MediaStore.Video.Media.getContentUri(volume)
                    }
                }
            }
            return getVideoContentUri()
        }

        /**
         * 查询视频数据
         * 
         * @param uri 查询的内容URI
         * @param isOldThan true=查询date_modified < limitTime
         *                  false=查询date_modified > limitTime
         * @param limitTime 时间限制
         */
        @JvmStatic
        fun queryVideos(uri: Uri, isOldThan: Boolean, limitTime: Long?): List<MediaVideoData> {
            // A null projection asks the provider for all columns, which readVideos needs because
            // it reads several of them by name.
            val projection = null

            val selection: String
            val selectionArgs: Array<String>?
            
            if (isOldThan) {
                // 查询比limitTime更早的数据
                selection = MediaStore.Video.Media.DATE_MODIFIED + " < ?"
                // limitTime is sent unscaled against DATE_MODIFIED, which MediaStore stores in
                // seconds; a null limit becomes 0, so the older-than branch keeps only rows below
                // 0 and the newer-than branch keeps every row above 0.
                selectionArgs = arrayOf((limitTime?:0L).toString())
            } else {
                // 查询比limitTime更新的数据
                selection = MediaStore.Video.Media.DATE_MODIFIED + " > ?"
                selectionArgs = arrayOf((limitTime?:0L).toString())
            }

            var cursor: Cursor? = null
            try {
                // Rows come back newest first by DATE_MODIFIED; a failing query, or a column that
                // readVideos cannot find, is logged and yields an empty list.
                cursor = AppContext.getAppContext().applicationContext.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC"
                )
                if (cursor != null) {
                    return readVideos(cursor)
                }
            } catch (e: Throwable) {
                Logger2.error("xmedia", "MediaStoreVideoSource loadMediaData error, ${e.message}")
            }finally {
                // This runs after readVideos has built its result, so the returned list is
                // complete before the cursor closes.
                cursor?.close()
            }

            return emptyList()
        }

        @JvmStatic
        fun queryVideoById(id: String, storagePath: String): MediaVideoData? {
            val projection = null
            val uri = findVolumeUri(storagePath)
            // Images.Media._ID and the video _ID both name the shared "_id" column, so this
            // matches the video row by its id.
            val selection = MediaStore.Images.Media._ID + " = ?"
            val selectionArgs = arrayOf(id)

            var cursor: Cursor? = null
            try {
                cursor = AppContext.getAppContext().applicationContext.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )
            } catch (e: Exception) {
                Logger2.error("xmedia", e.toString())
                cursor?.close()
                return null
            }
            if (cursor == null) {
                return null
            }
            try {
                val list = readVideos(cursor)
                // The row still passes through the filters in readVideos, so an existing id whose
                // file is ignored, missing or under an excluded storage path gives null.
                if (list.isNotEmpty()) {
                    return list[0]
                }
                return null
            } catch (e: Exception) {
                Logger2.error("xmedia", e.toString())
                return null
            }finally {
                cursor.close()
            }
        }


        @JvmStatic
        fun readVideos(cursor: Cursor): ArrayList<MediaVideoData> {
            val resultList = ArrayList<MediaVideoData>()
            // Fetched once per call and reused for every row.
            val storagePaths = StoragePathFinder.getStoragePaths(8, AppContext.getAppContext())
            while (cursor.moveToNext()) {
                var path =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))

                // Rows are dropped in this order: empty path, StringsKt.K on ".hidex", ignored by
                // preferences, file not existing, path matched by StringsKt.T against any storage path.
                if (TextUtils.isEmpty(path)) {
                    continue
                }
                if (path.contains(".hidex")) {
                    continue
                }
                val file = File(path)

                if (AppPreferences.isIgnoredPath(file)) {
                    continue
                }

                if( !StoragePathFinder.isExistingFile(file) ) {
                    continue
                }

                // A path that starts with any returned storage path marks the row for exclusion,
                // so only files outside those roots are kept.
                var storagePathFlag = false
                if( storagePaths.isNotEmpty() ) {
                    for (storagePath in storagePaths) {
                        if( path.startsWith(storagePath) ) {
                            storagePathFlag = true
                            break
                        }
                    }
                }
                if( storagePathFlag ) {
                    continue
                }

                // Size is read from the file on disk, not from the MediaStore SIZE column.
                val size = File(path).length()
                val mediaId =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)).toString() // 用于生成 Uri
                val resolution =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)) // 分辨率
                val width =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH))
                val height =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT))
                val duration =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) // 时长（毫秒）
                val dateModified =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED))*1000 // 修改时间
                val mimeType =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)) // 详细格式
                // 创建 MediaData 实例并添加到列表
                val mediaData = MediaVideoData( path, mediaId,   resolution,  size, duration,  dateModified, mimeType , width ,height )
                resultList.add(mediaData)
            }
            return resultList
        }



        @JvmStatic
        fun getVideoContentUri(): Uri {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                // "external" names the combined external collection, the same one
                // EXTERNAL_CONTENT_URI points to below Q.
                MediaStore.Video.Media.getContentUri("external")
            }
        }


    }

}
