package testsupport

import android.app.Activity
import android.app.Instrumentation
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder

/**
 * The host's part for the phone's media store (MediaStore's `media` provider), which Robolectric lacks: its audio
 * table holds the songs of the device's storage as the phone's media scanner indexes them (path, name, type, size,
 * dates, and the title, artist, album and duration that the host's metadata retriever reads from the file), kept
 * current at each query, and the rows that apps insert (their files under the storage, at the row's relative path);
 * and its video table holds the storage's video files as that scanner indexes them (path, name, type, size, dates,
 * title and duration). It answers an app's delete request (MediaStore.createDeleteRequest) as a phone's media
 * provider does, with the system's confirmation of the items to start for result; the system's side (registered by
 * [install]) answers that as after the user's Allow: the items' files and rows are deleted and the app gets RESULT_OK.
 */
class PhoneMediaStore : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL(
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, relative_path TEXT, " +
                "title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, mime_type TEXT, " +
                "_size INTEGER, date_added INTEGER, date_modified INTEGER, is_pending INTEGER DEFAULT 0, " +
                "is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1)"
        )
        execSQL(
            "CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, title TEXT, duration INTEGER, " +
                "mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER, resolution TEXT)"
        )
    }

    override fun onCreate() = true

    /** The audio or video rows of [uri] (all, or the one of its id); null for the media store's other tables. */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        uri.pathSegments.getOrNull(1)?.takeIf { it == "audio" || it == "video" }?.let { table ->
            scanStorage()
            val id = uri.lastPathSegment?.takeIf { it.toLongOrNull() != null }
            if (id == null) db.query(table, projection, selection, args, null, null, sort)
            else db.query(table, projection, "_id = ?" + (selection?.let { " AND ($it)" } ?: ""), arrayOf(id) + args.orEmpty(), null, null, sort)
        }

    override fun getType(uri: Uri): String? = row(uri, "mime_type")

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: return null)
        if (row.getAsString("_data") == null) row.put("_data", File(Environment.getExternalStorageDirectory(), row.getAsString("relative_path") + "/" + row.getAsString("_display_name")).path)
        val id = db.insert("audio", null, row)
        return if (id < 0) null else ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        db.update("audio", values, "_id = ?", arrayOf(uri.lastPathSegment))

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = db.delete("audio", "_id = ?", arrayOf(uri.lastPathSegment))

    /** The delete request of the items in [extras]' clip data: the system's confirmation of them, to start for result. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return null
        val confirm = Intent(DELETE_REQUEST).apply { clipData = extras?.getParcelable("clip_data", ClipData::class.java) }
        return Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, confirm, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)) }
    }

    /** The user's Allow at the confirmation [confirm]: each audio or video item's file and row are deleted. */
    private fun allow(confirm: Intent) {
        val items = confirm.clipData ?: return
        for (uri in (0 until items.itemCount).map { items.getItemAt(it).uri }) {
            val table = uri.pathSegments.getOrNull(1)?.takeIf { it == "audio" || it == "video" } ?: continue
            db.query(table, arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use { if (it.moveToFirst()) File(it.getString(0)).delete() }
            db.delete(table, "_id = ?", arrayOf(uri.lastPathSegment))
        }
    }

    /** The row's file, made when it is opened for writing. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(row(uri, "_data") ?: throw java.io.FileNotFoundException(uri.toString()))
        if ('w' in mode) file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    private fun row(uri: Uri, column: String): String? =
        db.query("audio", arrayOf(column), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    /** The media scanner's pass: each audio or video file of the storage that its table doesn't hold yet gets its row. */
    private fun scanStorage() {
        Environment.getExternalStorageDirectory().walk().filter { it.isFile }.forEach { file ->
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: return@forEach
            val table = mime.substringBefore('/').takeIf { it == "audio" || it == "video" } ?: return@forEach
            val tags = MediaMetadataRetriever()
            runCatching { tags.setDataSource(file.path) }
            fun tag(key: Int) = runCatching { tags.extractMetadata(key) }.getOrNull()
            db.insertWithOnConflict(table, null, ContentValues().apply {
                put("_data", file.path)
                put("_display_name", file.name)
                put("title", tag(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: file.nameWithoutExtension)
                if (table == "audio") {
                    put("artist", tag(MediaMetadataRetriever.METADATA_KEY_ARTIST))
                    put("album", tag(MediaMetadataRetriever.METADATA_KEY_ALBUM))
                }
                put("duration", tag(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull())
                put("mime_type", mime)
                put("_size", file.length())
                put("date_added", file.lastModified() / 1000)
                put("date_modified", file.lastModified() / 1000)
            }, SQLiteDatabase.CONFLICT_IGNORE)
            tags.release()
        }
    }

    companion object {
        private const val DELETE_REQUEST = "testsupport.PhoneMediaStore.DELETE_REQUEST"

        /**
         * The phone's media store, registered under MediaStore's authority, with the storage as the phone's primary
         * volume (Robolectric's StorageManager has none), which names the store's tables (MediaStore.getExternalVolumeNames),
         * and the system's side of its delete requests: their confirmation, when an app starts it, is allowed once the
         * app has the screen again, and the app's activity gets RESULT_OK for its request.
         */
        fun install() {
            val store = Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY)
            InstrumentationRegistry.getInstrumentation().addMonitor(object : Instrumentation.ActivityMonitor() {
                override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? {
                    if (intent.action != DELETE_REQUEST) return null
                    val app = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
                    Handler(Looper.getMainLooper()).post {
                        store.allow(intent)
                        shadowOf(app).receiveResult(intent, Activity.RESULT_OK, null)
                    }
                    return Instrumentation.ActivityResult(Activity.RESULT_OK, null)
                }
            })
            val storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)
            shadowOf(storage).addStorageVolume(StorageVolumeBuilder("emulated;0", Environment.getExternalStorageDirectory(), "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build())
        }
    }
}
