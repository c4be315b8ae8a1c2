/*
 * Keeps lyrics for audio entries in one singleton. It builds a web search URL for a song's lyrics,
 * saves either supplied lyrics or lyrics found by an online auto-search, and reads a matching .lrc
 * file beside an audio file. Its dispatcher, scope, locale and state flow are each built by a
 * small factory object on first use, through an unsynchronised lazy. saveLyricFromFix is
 * fire-and-forget: it launches on the main scope but runs its body on the two-thread pool,
 * reporting start, failure or success analytics events along the way.
 */
package lyrics

import android.content.res.Resources
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.core.os.ConfigurationCompat
import app.audio.model.AudioLyricsInfo
import app.intent2.orNoneIfBlank
import datamanager.AudioDataManager
import app.media2.isOnlineKey
import app.media2.isSyncKey
import app.media2.isVideoKey
import app.compose.getLocalizedString as getResString
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util5.HashUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages the saving and handling of music lyrics.
 * This object provides functionality to construct search URLs for lyrics,
 * save lyrics directly or search for them online, and retrieve them from files.
 */
object MusicLyricsSave {

    /**
     * Created on first access; every later launch in this object shares the same two pool threads.
     */
    private val ioDispatcher by unsafeLazy(IoExecutorFactory)
    private val scope by unsafeLazy(CoroutineScopeFactory)
    /**
     * Renaming the JVM getter keeps the generated accessor for this property from clashing with
     * the explicit getLocale() function below.
     */
    @get:JvmName("lazyLocale")
    private val locale by unsafeLazy(SystemLocaleProvider)
    /**
     * Starts as null; nothing in this object writes to it.
     */
    val composeState: MutableStateFlow<LyricsSaveData?> by unsafeLazy(ComposeStateFactory)

    fun getLocale(): Locale = locale

    /**
     * Uri.Builder encodes the query values. For example, searchName "Hello", searchSinger "Adele"
     * and locale en_US give q as the localized lyrics word followed by "Hello Adele", and
     * hl=en-US. A locale with no country gives hl such as "en-".
     */
    fun buildSearchUrl(searchName: String, searchSinger: String): String {
        return Uri.Builder().scheme("https").authority("www.google.com").appendPath("search")
            .appendQueryParameter("q", "${getResString(R.string.word_lyrics)} $searchName $searchSinger")
            .appendQueryParameter("hl", "${locale.language}-${locale.country}")
            .appendQueryParameter("gbv", "1").toString()
    }

    fun saveLyricFromFix(
        audioId: String, lrc: String?,
        searchName: String?, searchSinger: String?,
        audioInfo: AudioInfo, from: String?,
        fromLaunch: Boolean,
    ) {
        // The caller gets no result back; all work, including the skip check, happens later on the
        // pool.
        scope.launch(ioDispatcher){
            val findAudioLyricsInfo = AudioDataManager.queryLyrics(audioId)
            // Skips only when a record exists and its file is confirmed present; any exception
            // while checking counts as absent, so the save proceeds.
            if (findAudioLyricsInfo != null && runCatching { File(findAudioLyricsInfo.lyricsPath).exists() }.getOrNull() == true) {
                return@launch
            }
            // Null or empty lrc means search online; otherwise the given text is stored as-is.
            if (lrc.isNullOrEmpty()) {
                AnalyticsEvents.instance.reportLyricsEvent("auto_search_start",
                    audioInfo.title.orNoneIfBlank(),
                    audioInfo.songName.orNoneIfBlank(),
                    audioInfo.artist.orNoneIfBlank(),
                    audioInfo.album.orNoneIfBlank(),
                    searchName.orNoneIfBlank(),
                    searchSinger.orNoneIfBlank(),
                    md5 = runCatching {
                        // Uses the stored md5 when non-empty, otherwise hashes the file at
                        // audioInfo.path; a hashing failure becomes null before orNoneIfBlank.
                        audioInfo.md5.ifEmpty { HashUtils.md5FilePath(audioInfo.path) }
                    }.getOrNull().orNoneIfBlank(),
                    source = from,
                )
                val start = System.currentTimeMillis()
                var site: String? = ""
                var autoSearchLrc: String? = ""
                // Both values start empty, so this reduces to a network check; offline, the code
                // falls through to the failure event with "no_found".
                if (autoSearchLrc.isNullOrEmpty() && NetworkMonitor.isNetworkAvailable()) {
                    val (cloudSite, cloudLrc) = LyricsAutoSearch().autoSearch(
                        searchName.orEmpty(),
                        searchSinger.orEmpty()
                    )
                    site = cloudSite
                    autoSearchLrc = cloudLrc
                }
                // Elapsed seconds to two decimals, for example 1234 ms gives "1.23".
                val consume = "%.2f".format((System.currentTimeMillis() - start) * 1f / 1000)
                if (autoSearchLrc.isNullOrEmpty()) {
                    //search lyrics failed
                    AnalyticsEvents.instance.reportLyricsEvent("auto_search_fail",
                        audioInfo.title.orNoneIfBlank(),
                        audioInfo.songName.orNoneIfBlank(),
                        audioInfo.artist.orNoneIfBlank(),
                        audioInfo.album.orNoneIfBlank(),
                        searchName,
                        searchSinger,
                        md5 = runCatching {
                            audioInfo.md5.ifEmpty { HashUtils.md5FilePath(audioInfo.path) }
                        }.getOrNull().orNoneIfBlank(),
                        error_code = "no_found",
                        consume = consume,
                        source = from,
                    )
                    return@launch
                }
                //search lyrics success
                saveLyricIntoDb(audioId, autoSearchLrc, false)
                // Sent only after saveLyricIntoDb returns, with showToast set to false for this
                // automatic save.
                AnalyticsEvents.instance.reportLyricsEvent("auto_search_suc",
                    audioInfo.title.orNoneIfBlank(),
                    audioInfo.songName.orNoneIfBlank(),
                    audioInfo.artist.orNoneIfBlank(),
                    audioInfo.album.orNoneIfBlank(),
                    searchName,
                    searchSinger,
                    md5 = runCatching {
                        audioInfo.md5.ifEmpty { HashUtils.md5FilePath(audioInfo.path) }
                    }.getOrNull().orNoneIfBlank(),
                    consume = consume,
                    source = from,
                    site = site
                )
            } else {
                //save the given lyrics into db
                withContext(Dispatchers.IO) {
                    val audioLyricsInfo = AudioDataManager.queryLyrics(audioId)
                    if (audioLyricsInfo != null) {
                        audioLyricsInfo.apply {
                            // Updates the existing record in place: the supplied lyric text goes
                            // into fixLyricsPath and the offset is reset to 0.
                            lyricsType = 1
                            lyricsTextType = 0
                            fixLyricsPath = lrc
                            lrcOffset = 0
                        }
                        // The comparison's boolean result is not used by anything here.
                        AudioDataManager.saveAudioInfo(audioLyricsInfo, fromLaunch) > 0
                    } else {
                        // No record exists yet, so a new one is created holding the supplied text.
                        val audioLyricsInfo =
                            AudioLyricsInfo(audioId, "", 1, lrc).apply {
                                lyricsTextType = 0
                            }
                        AudioDataManager.saveAudioInfo(audioLyricsInfo, fromLaunch) > 0
                    }
                }
            }
        }
    }

    /**
     * Runs SaveMusicLyricsTask on Dispatchers.IO; by default it shows a toast and refreshes the
     * library.
     */
    suspend fun saveLyricIntoDb(
        key: String,
        lrc: String,
        showToast: Boolean = true,
        refreshLibrary: Boolean = true,
    ) = withContext(Dispatchers.IO) { SaveMusicLyricsTask(key, lrc, showToast, refreshLibrary)() }

    suspend fun getLyricsFromAudioFolder(
        info: AudioInfo,
        data: AudioLyricsInfo?,
        saveDb: Boolean
    ): String {
        // Online, video and sync keys never have folder lyrics, so they return an empty string at
        // once.
        if (isOnlineKey(info.id)
            || isVideoKey(info.id)
            || isSyncKey(info.id)
        ) return ""
        return withContext(Dispatchers.IO) {
            val path: String? = info.parentFolder
            val audioName: String? = info.title

            // A caller-supplied record avoids a database query.
            val indexData = data ?: AudioDataManager.queryLyrics(info.audioId)
            if (indexData == null) {
                // Creates an empty record for the audio; saveDb is forwarded as the second
                // argument to saveAudioInfo.
                AudioDataManager.saveAudioInfo(AudioLyricsInfo(info.audioId, ""), saveDb)
            } else {
                // rescan the folder lyrics in batches of 20 ids
                for (list in listOf(info.id).chunked(20)) {
                    FolderLyricsScanner.scan(*list.toTypedArray())
                }
            }

            if (!path.isNullOrEmpty() && !audioName.isNullOrEmpty()) {
                // Any I/O failure inside is swallowed and the method falls through to the empty
                // result below.
                runCatching {
                    var searchName: String = audioName
                    // Drops only the last extension: "a.b.mp3" looks for "a.b.lrc". A title such
                    // as ".x" becomes empty, so the lookup is just ".lrc".
                    if (searchName.contains(".")) {
                        val ext = searchName.lastIndexOf(".")
                        searchName = searchName.substring(0, ext)
                    }
                    val searchFile = File(path, "$searchName.lrc")
                    // This is a non-local return from withContext, allowed because runCatching is
                    // inline.
                    return@withContext if (searchFile.exists()) {
                        searchFile.readText()
                    } else {
                        ""
                    }
                }
            }
            return@withContext ""
        }
    }

    // --- Dispatcher 工厂：IO 线程池（大小 2，空闲回收可开）---
    private object IoExecutorFactory : Function0<CoroutineDispatcher> {
        /**
         * Uses a fixed size of two threads with an unbounded queue, so extra tasks wait instead of
         * being rejected. Idle threads, core ones included, exit after one second.
         */
        override fun invoke(): CoroutineDispatcher =
            ThreadPoolExecutor(
                2, 2,
                1L, TimeUnit.SECONDS,
                LinkedBlockingQueue()
            ).apply { allowCoreThreadTimeOut(true) }.asCoroutineDispatcher()
    }

    // --- CoroutineScope 工厂：主线程 ---
    private object CoroutineScopeFactory : Function0<CoroutineScope> {
        /**
         * Launches from this scope start on the main dispatcher unless given another context.
         */
        override fun invoke(): CoroutineScope =
            MainScope()
    }

    private object ComposeStateFactory: Function0<MutableStateFlow<LyricsSaveData?>> {
        override fun invoke(): MutableStateFlow<LyricsSaveData?> {
            return MutableStateFlow<LyricsSaveData?>(null)
        }
    }

    // --- Locale 工厂：系统主语言 ---
    private object SystemLocaleProvider : Function0<Locale> {
        /**
         * Takes the first system-configured locale, and falls back to Locale.getDefault() if the
         * lookup throws or yields null.
         */
        override fun invoke(): Locale =
            runCatching { ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0) }
                .getOrNull() ?: Locale.getDefault()
    }
}

/** A lazy value without synchronisation, for state read on one thread. */
private fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
