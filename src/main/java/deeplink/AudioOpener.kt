/*
 * Opens an audio item given by path and starts it playing inside a playlist. launch checks the
 * path and audio permission, then gets the item in one of two ways: from the cached or queried
 * audio list when filterPaths is given, or from the bare path. It then hands the item to
 * openAudioWithDefaults in a MainScope coroutine. openAudioWithDefaults picks the playlist (local
 * list, filtered list or the item alone), finds or inserts the item's index, starts play through
 * MusicController and may then open the tab named by tabIndex. Failures show a toast, and launch
 * returns true on every path.
 */
package deeplink

import android.app.Activity
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.text.TextUtils
import app.render.toAudioItem
import app.compose.getLocalizedString
import app.context.AppContext
import datamanager.AudioDataManager
import app.log.FileUtils
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayDetailsParams
import app.music.MusicController
import app.music.ui.UIAudioInfo
import app.musicplay.findViewModel
import app.musicplay.handleMusicPlayParams
import app.permission.PermissionScreensKt as PermissionScreens
import app.util.ActivityTracker
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The constructor values decide how launch builds the playlist; from and title are handed on to
 * the player unchanged.
 */
class AudioOpener(
    sourceType: String,
    val path: String? = null,
    val from: String = "2_",
    val tabIndex: String? = null,
    val filterPaths: List<String>? = null,
    val title: String? = null
) : BaseSourceHandler(sourceType) {

    /**
     * openAudioWithDefaults has its own isLocal parameter, which shadows this field inside it.
     */
    val isLocal = false

    /**
     * Column order matters: prepareAudioInfo reads the cursor by index, so index 0 is _id, 3 is
     * _size and 11 is mime_type. Reordering or inserting columns here shifts those reads.
     */
    val projection = arrayOf(
        "_id", "_display_name", "_data", "_size", "duration", "date_added", "date_modified",
        "artist_id", "artist", "album", "album_id", "mime_type"
    )

    /**
     * Returns true even when nothing plays, so the caller never sees a failure, only the toast.
     * Work that needs IO runs in a new MainScope coroutine, so playback starts after launch has
     * already returned.
     */
    override fun launch(activity: Activity): Boolean {
        // A null or empty path stops here with a toast, so the code below uses path as non-null.
        if (path.isNullOrEmpty()) {
            showErrorToast()
            return true
        }
        val isPermitted = PermissionScreens.hasAudioPermission()

        if (isPermitted) {
            // With filterPaths given, the item comes from the cached previous-audio list when a
            // row has the same path. Otherwise it comes from a query by path on the IO dispatcher.
            if (!filterPaths.isNullOrEmpty()) {
                MainScope().launch {
                    val cachedData = AudioDataManager.previousAudioLiveData.value
                    val findCacheData = cachedData?.firstOrNull {
                        it.path == path
                    }

                    val audio = if (findCacheData == null) {
                        withContext(Dispatchers.IO) {
                            AudioDataManager.queryAudioByPath(path, listOf(0, 2))
                        }
                    } else findCacheData

                    val playAudio = audio?.toAudioItem()
                    if (playAudio == null) {
                        showErrorToast()
                    } else {
                        openAudioWithDefaults(playAudio, from)
                    }
                }
            } else {
                // Without filterPaths, the item is built from the path string alone, with no
                // database lookup.
                val playAudio: UIAudioInfo? = buildAudioByNativePath(path)
                if (playAudio == null) {
                    showErrorToast()
                } else {
                    if (path.isEmpty()) {
                        showErrorToast()
                    } else {
                        // Remote and content URIs skip the file checks and play with isLocal =
                        // false. With no list loaded, the playlist holds just this item at index
                        // 0.
                        if (path.startsWith("http://") ||
                            path.startsWith("https://") ||
                            path.startsWith("content://")
                        ) {
                            MainScope().launch {
                                openAudioWithDefaults(playAudio, from, isLocal = false)
                            }
                        } else {
                            val file = File(path)
                            val absolutePath = file.absolutePath
                            val isReadable = if (!TextUtils.isEmpty(absolutePath)) {
                                FileUtils.isFileReadable(absolutePath)
                            } else false
                            // A local file must be readable and non-empty; a zero-byte file at a
                            // readable path still gets the toast. updateLocalAudioInfo runs on IO
                            // and finishes before openAudioWithDefaults starts.
                            if (isReadable && file.length() > 0) {
                                MainScope().launch {
                                    withContext(Dispatchers.IO) {
                                        updateLocalAudioInfo(this@AudioOpener, playAudio)
                                    }
                                    openAudioWithDefaults(playAudio, from)
                                }
                            } else {
                                showErrorToast()
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns null for a path with no separator, such as "song.mp3", which launch turns into an
     * error toast. For "/music/a.mp3" the title becomes "a.mp3", and other fields keep AudioInfo's
     * defaults.
     */
    private fun buildAudioByNativePath(path: String): UIAudioInfo? {
        if (!path.contains(File.separator)) {
            return null
        }
        val info = AudioInfo()
        info.path = path
        // File name after the last separator
        val title = path.substring(path.lastIndexOf(File.separator) + 1)
        info.title = title
        return info.toAudioItem()
    }

    /**
     * Fills fixData's song from the media store's row for its file (the columns of projection):
     * the store id, name, size, duration, date, artist and album. A file the store doesn't know
     * keeps what it has.
     */
    fun prepareAudioInfo(fixData: UIAudioInfo) {
        val info = fixData.audioInfo
        val filePath = info.path ?: return
        // Any exception from the query or from reading the cursor is swallowed, leaving info
        // unchanged; use closes the cursor. Only the first matching row is read, and columns 2 and
        // 5 are queried but not read.
        runCatching {
            AppContext.appContext.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data=?", arrayOf(filePath), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    info.mediaId = cursor.getString(0)
                    info.title = cursor.getString(1)
                    info.size = cursor.getLong(3)
                    info.durationTime = cursor.getLong(4)
                    info.dateModify = cursor.getLong(6)
                    info.artistId = cursor.getLong(7)
                    info.artist = cursor.getString(8)
                    info.album = cursor.getString(9)
                    info.albumId = cursor.getLong(10)
                    info.mimeType = cursor.getString(11)
                }
            }
        }
    }

    fun showErrorToast() {
        toast(getLocalizedString(R.string.audio_not_available), true)
    }

    /**
     * Builds the playlist and starts play. With isLocal set, the list is the cached previous-audio
     * list, or a fresh local query on IO when that cache is null or empty.
     */
    suspend fun openAudioWithDefaults(info: UIAudioInfo, from: String, isLocal: Boolean = true, title: String? = "") {
        var audioList: List<AudioInfo>? = null
        if (isLocal) {
            val cachedList = AudioDataManager.previousAudioLiveData.value
            audioList = if (cachedList.isNullOrEmpty()) {
                withContext(Dispatchers.IO) {
                    AudioDataManager.queryLocalAudioList()
                }
            } else {
                AudioDataManager.previousAudioLiveData.value
            }
        }

        // filterPaths is matched against each song's audioId. If nothing matches, a toast is shown
        // and nothing plays. The message depends on whether the visible audio contains an
        // AudioInfo built from the first filter entry, compared by AudioInfo's equality.
        if (!audioList.isNullOrEmpty() && !filterPaths.isNullOrEmpty()) {
            val filterList = audioList.filter {
                filterPaths.contains(it.audioId)
            }

            audioList = if (filterList.isEmpty()) {
                val allAudioList = withContext(Dispatchers.IO) {
                    AudioDataManager.queryVisibleAudio()
                }
                val playNoTips = allAudioList.contains(AudioInfo(filterPaths[0]))
                val first = if (playNoTips) {
                    getLocalizedString(R.string.playlist_set_audio_not_tips)
                } else {
                    getLocalizedString(R.string.playlist_set_audio_tips)
                }
                toast(first, true)
                return
            } else {
                filterList
            }
        }

        // An absent or empty list falls back to a playlist of the single item.
        val playlist = if (audioList.isNullOrEmpty()) {
            listOf(info)
        } else {
            audioList.map { it.toAudioItem() }
        }

        val mutableList = playlist.toMutableList()
        // Finds the item by path, and the first match wins. If it is missing, it goes to the front
        // at index 0 and its file is passed to the media scanner. For example, list [a, b] with
        // item c becomes [c, a, b] with index 0.
        var playIndex = -1
        for (i in mutableList.indices) {
            if (mutableList[i].audioInfo.path == info.audioInfo.path) {
                playIndex = i
                break
            }
        }
        if (playIndex == -1) {
            mutableList.add(0, info)
            runCatching {
                val context = AppContext.appContext
                val audioPath = info.audioInfo.path
                try {
                    MediaScannerConnection.scanFile(context, arrayOf(audioPath), null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            playIndex = 0
        }

        // Only tab values "0" to "4" are kept. Anything else, including null, gives an empty tab,
        // which also turns isSync on in the play call.
        val targetTab = when (tabIndex) {
            "0" -> "0"
            "1" -> "1"
            "2" -> "2"
            "3" -> "3"
            "4" -> "4"
            else -> ""
        }
        val tab = targetTab.isEmpty()
        // this.title is the constructor title used as the playlist name; the parameter title is
        // passed separately as playPosFlag.
        val playTitle = if (this.title.isNullOrEmpty()) {
            getLocalizedString(R.string.tab_local_title)
        } else this.title

        MusicController.playPlaylist(
            playlist = mutableList,
            currentIndex = playIndex,
            isSync = tab,
            isShuffle = true,
            isNewly = true,
            name = playTitle,
            from = from,
            playPosFlag = title
        )

        // A tab opens only when one was chosen and an activity is tracked. While HomePagerRouter
        // reports ad or room play, the request goes through the play view model's params instead
        // of direct navigation.
        if ((targetTab.isNotEmpty()) && ActivityTracker.currentActivity != null) {
            if (HomePagerRouter.isAdOrRoomPlaying()) {
                val vm = findViewModel()
                val params = MusicPlayDetailsParams("open_related_page", targetTab)
                val hostView = vm?.hostViewRef?.get()
                handleMusicPlayParams(vm, params, hostView)
            } else {
                HomePagerRouter.navigateToAction("open_related_page", targetTab)
            }
        }
    }
}
