/*
 * Reads audio rows from MediaStore that were modified after, or before, a given time, and turns
 * each row into MediaAudioData. Rows with ignored paths or paths under the StoragePathFinder roots
 * are dropped. loadMediaData picks one external URI before Android Q and one URI per external
 * volume from Q onward, then joins the results. queryMedia owns and closes the cursor, and
 * readAudioRows converts the rows. AudioRefreshRunnable throttles a change listener to one call
 * per five seconds by reposting itself on the main-thread handler.
 */
package app.media.scan

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.ads.CommonUtils
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.log.Logger2
import app.media2.StoragePathFinder
import java.io.File
import java.util.ArrayList

class MediaStoreAudioSource() {

    companion object {
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        /**
         * forward is compared against MediaStore's DATE_MODIFIED, which is in seconds since the
         * epoch.
         */
        @JvmStatic
        fun loadMediaData(
            mediaStoreAudioSource: MediaStoreAudioSource,
            forward: Long,
        ): ArrayList<MediaAudioData> {
            CommonUtils.logVerbose("xmedia", "MediaStoreAudioSource start loadMediaData  limitTime = $forward")
            val mediaList = ArrayList<MediaAudioData>()
            // From Q on, each volume's list is sorted newest first on its own and appended in
            // volume order, so the combined list is not sorted as a whole.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                }
                mediaList.addAll(queryMedia(uri, false, forward))
            } else {
                val volumeNames = MediaStore.getExternalVolumeNames(AppContext.getAppContext())
                for (volumeName in volumeNames) {
                    mediaList.addAll(queryMedia(MediaStore.Audio.Media.getContentUri(volumeName), false, forward))
                }
            }

            CommonUtils.logVerbose("xmedia", "MediaStoreAudioSource loadData cursor.count = ${mediaList.size}")
            return mediaList
        }

        /**
         * reverse false selects rows newer than forward and true selects older ones, newest first
         * either way; a null cursor or any exception gives an empty list, discarding rows already
         * read, and finally closes the cursor on every path.
         */
        fun queryMedia(target: Uri, reverse: Boolean, forward: Long): List<MediaAudioData> {
            val audios = mutableListOf<MediaAudioData>()
            var cursor: Cursor? = null
            try {
                cursor = AppContext.getAppContext().applicationContext.contentResolver.query(
                    target,
                    null,
                    if (!reverse) MediaStore.Audio.Media.DATE_MODIFIED + " > ?" else MediaStore.Audio.Media.DATE_MODIFIED + " < ?",
                    arrayOf(forward.toString()),
                    MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
                )

                cursor?.also {
                    audios.addAll(readAudioRows(it))
                }
            } catch (e: Exception) {
                Logger2.error("xmedia", "MediaStoreAudioSource loadMediaData error, ${e.message}")
                return emptyList()
            } finally {
                cursor?.close()
            }

            return audios
        }

        fun readAudioRows(cursor: Cursor): ArrayList<MediaAudioData> {
            val audios = arrayListOf<MediaAudioData>()
            // A row whose path starts with any of these roots is skipped.
            val storagePaths = StoragePathFinder.getStoragePaths(8, AppContext.getAppContext())
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is absent, and queryMedia then returns
                // an empty list.
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                if (path.isNullOrEmpty() || AppPreferences.isIgnoredFile(File(path))) {
                    continue
                }

                if (storagePaths.isNotEmpty() && storagePaths.any { path.startsWith(it) }) {
                    continue
                }

                // audio id
                val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)).toString()
                // audio size
                val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
                // audio dur
                val duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                // audio date modify
                val dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000
                // audio artist name
                val artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)) ?: ""
                // audio artist id
                val artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID))
                // audio album name
                val album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)) ?: ""
                // audio album id
                val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                // audio mime type
                val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE))

                // dateModified is converted from seconds to milliseconds, so 1000 becomes 1000000;
                // a null artist or album becomes "".
                val audioData = MediaAudioData(id, path, size, duration, dateModified, artist, artistId, album, albumId, mimeType)
                audios.add(audioData)
            }

            return audios
        }

    }

    var items: ArrayList<MediaAudioData> = ArrayList()

    data class MediaAudioData(
        val mediaId: String?,
        val path: String,
        val size: Long,
        val duration: Long,
        val dateModify: Long,
        val artist: String,
        val artistId: Long,
        val album: String,
        val albumId: Long,
        val mimeType: String?,
    )

    /**
     * Callers post this repeatedly on change events; only the first post in each five-second
     * window reaches the listener.
     */
    class AudioRefreshRunnable(listener: (Uri?) -> Unit) : Runnable {
        companion object {
            private const val TIME_SPACE = 5000L
        }
        // The URI passed to the listener, set by the caller before posting.
        @JvmField
        var uri: Uri? = null
        // Starts at 0, so the first run always notifies.
        var lastNotifyTime: Long = 0
        val listener: (Uri?) -> Unit = listener

        override fun run() {
            val now = System.currentTimeMillis()
            val distance = now - lastNotifyTime
            // Last notify at 10000 and a run at 12000 gives distance 2000, so the run is reposted
            // after 3000 ms; at exactly 5000 the strict test fails and it reposts with zero delay.
            if (distance > TIME_SPACE) {
                lastNotifyTime = now
                listener.invoke(uri)
                CommonUtils.logVerbose("xmedia", "Audio MediaObserver RefreshRunnable ->  notify")
            } else {
                CommonUtils.logVerbose("xmedia", "Audio MediaObserver RefreshRunnable ->  block")
                // Removing pending copies first collapses several blocked triggers into a single
                // delayed run.
                mainHandler.removeCallbacks(this)
                mainHandler.postDelayed(this, TIME_SPACE - distance)
            }
        }
    }

}
