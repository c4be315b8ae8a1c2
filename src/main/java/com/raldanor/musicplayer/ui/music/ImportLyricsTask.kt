/*
 * Imports a lyrics file chosen by uri. A name whose extension is not lrc or txt is rejected.
 * Otherwise the content is read as UTF-8 text, saved for the audio id, and a success or failure
 * toast is shown. Every failure path clears the searching flag before its toast. Only an import
 * started from empty lyrics parses and applies the text at once, with offset 0, and notifies the
 * player state manager; otherwise only the success event is logged.
 */
package com.raldanor.musicplayer.ui.music

import android.net.Uri
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents
import app.util.ToastUtils
import lyrics.LyricsParser
import lyrics.MusicLyricsSave
import java.io.InputStreamReader

class ImportLyricsTask(
    private val audioId: String,
    private val fromEmptyLyrics: Boolean,
    private val model: LyricsViewModel,
    private val uri: Uri
) {

    suspend fun run() {
        // Errors while reading the name are swallowed, and a null or empty name skips the
        // extension check, so such a uri is still imported by its content.
        try {
            val context = AppContext.getContext()
            val fileName = UriUtils.getFileName(context, uri)
            if (!fileName.isNullOrEmpty()) {
                val typeName = FileNameUtils.getExtension(fileName)
                if (typeName != "lrc" && typeName != "txt") {
                    ImportEndFallbackTask(model).run()
                    ToastUtils.show(
                        AppUtils.getString(R.string.import_failed)
                    )
                    return
                }
            }
        } catch (_: Throwable) {
        }

        // A failing or null stream gives null, which is then handled the same as empty text.
        val lyrics = try {
            AppContext.getContext().contentResolver.openInputStream(uri)
                ?.use { inputStream ->
                    InputStreamReader(
                        inputStream,
                        Charsets.UTF_8
                    ).use { it.readText() }
                }
        } catch (e: Throwable) {
            null
        }
        if (lyrics.isNullOrEmpty()) {
            ImportEndFallbackTask(model).run()
            ToastUtils.show(
                AppUtils.getString(R.string.import_failed)
            )
            return
        }
        val success =
            MusicLyricsSave.saveLyrics(
                audioId,
                lyrics,
                false
            )
        if (!success) {
            ImportEndFallbackTask(model).run()
            ToastUtils.show(
                AppUtils.getString(R.string.import_failed)
            )
            return
        }
        //文案：导入成功
        ToastUtils.show(
            AppUtils.getString(R.string.import_suc)
        )
        if (!fromEmptyLyrics) {
            AnalyticsEvents.logEvent("import_lyrics_suc")
            return
        }
        // The running load is cancelled so it does not overwrite the imported lyrics after they
        // are applied.
        model.loadLyricJob?.cancel()
        val result = try {
            LyricsParser.parse(lyrics)
        } catch (e: Throwable) {
            null
        }
        model.updateLyric(0, result)
        ImportFinishTask(model).run()

        PlayerStateManager.onLyricsUpdated()
        AnalyticsEvents.logEvent("import_lyrics_suc")
    }

}
