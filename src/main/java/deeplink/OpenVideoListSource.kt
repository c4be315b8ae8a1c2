/*
 * Handles a deep link that opens the video tab and plays a given file within the full video list.
 * After navigating, it stops if video permission is missing. Otherwise it resolves the list on the
 * main scope, maps each video to a MusicPlayInfo and starts playback at the file's index. If the
 * path is not in the list, it shows a can't-read toast instead. launch returns true in every
 * branch.
 */
package deeplink

import android.app.Activity
import app.compose.getLocalizedString
import app.compose.normalizePathSeparator
import app.compose.unknownTitle
import app.datamanager.VideoDataManager
import app.intent2.HomePagerRouter
import app.intent2.VideoPage
import app.music.MusicController
import app.permission.hasVideoPermission
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OpenVideoListSource(
    sourceType: String,
    private val path: String
) : BaseSourceHandler(sourceType) {

    override fun launch(activity: Activity): Boolean {
        HomePagerRouter.navigate(VideoPage.route)
        if (!hasVideoPermission()) return true

        MainScope().launch {
            if (path.isEmpty()) return@launch
            var list = VideoDataManager.ignorePathLiveData().value
            // Falls back to a full query when the filtered list is null or empty.
            if (list.isNullOrEmpty()) {
                list = VideoDataManager.queryAllVideoList()
            }
            // Matches by exact path string; a miss gives -1.
            val position = list.indexOfFirst { it.path == path }
            if (position != -1) {
                val transferList = list.map {
                    MusicPlayInfo(
                        id = "video_${it.realId}", duration = it.durationTime,
                        path = it.path ?: "", title = unknownTitle(it.title),
                        album = normalizePathSeparator(it.parentFolder),
                        cover = it.path?.plus("customcover") ?: "",
                        md5 = it.md5
                    )
                }
                MusicController.playList(
                    transferList, position,
                    sourceData = getLocalizedString(R.string.long_press_music_to_set_ringtone)
                )
            } else {
                toast(getLocalizedString(R.string.customdialog_cant_read_file), true)
            }
        }

        return true
    }
}
