/*
 * Writes a three-byte file into the app's cache directory and asks FileProvider for its content
 * URI under the app's authority. It then checks the URI's exact form, and checks the display name
 * and size that the app's content resolver reports when it queries that URI.
 */
package com.raldanor.musicplayer.component

import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import app.intent2.StoragePaths
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** File sharing: the app's own provider authority hands out content URIs that resolve back to its files. */
@RunWith(RobolectricTestRunner::class)
class AppFileProviderTest {

    @Test
    fun sharesAnAppFileThroughTheAppsAuthority() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "song.mp3").apply { writeText("abc") }

        val uri = FileProvider.getUriForFile(app, StoragePaths.fileProviderAuthority, file)

        // The "cache" segment is the name the provider's path configuration gives to cacheDir, and
        // the file name is kept as written.
        assertEquals("content://com.raldanor.musicplayer.file_provider/cache/song.mp3", uri.toString())
        app.contentResolver.query(uri, null, null, null, null)!!.use { cursor ->
            cursor.moveToFirst()
            assertEquals("song.mp3", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            // The size is 3 because "abc" was written in UTF-8, one byte per letter.
            assertEquals(3L, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }
}
