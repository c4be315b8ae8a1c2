/*
 * Builds the screen for hiding songs by duration. HideSongByDurationPage keeps a song list, a
 * filter flag and a duration in remembered state. It hands these and one coroutine scope to both
 * app bar slots. fetchMeDiaDataByDuration refills the list from the media type's duration query on
 * the IO dispatcher. durationOptions draws the choices in seconds, and hideSongItem draws one row
 * per song.
 */
package app.hide

import com.raldanor.musicplayer.R
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonLayoutWithTitleBar as AppBar
import app.compose.WeightSpacer
import app.ui.common.CoverImage
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import app.media2.MediaLibraryUtils
import app.music.MusicController
import app.music.ui.UIAudioInfo
import app.util4.AppUtils
import app.theme.currentAdStyle as currentDimens
import app.theme.currentTextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.SortField
import app.music.ui.cover

// 按时长隐藏歌曲的页面
@Composable
fun HideSongByDurationPage(hideMediaType: String) {
    // The flag and duration start from the saved settings for this media type and survive
    // recomposition.
    val showDurationDialog = remember { mutableStateOf(isDurationFilterOpen(hideMediaType)) }
    val list = remember { SnapshotStateList<UIAudioInfo>() }
    val duration = remember { mutableStateOf(getIgnoreDuration(hideMediaType)) }
    val coroutineScope = rememberCoroutineScope()
    // The Unit key runs this load once on first composition, with autoResume off so playback is
    // left alone.
    LaunchedEffect(Unit) {
        fetchMeDiaDataByDuration(list, coroutineScope, showDurationDialog, hideMediaType, duration, false)
    }

    // Both slot lambdas get the same list, scope and state objects, so they work on one shared
    // copy.
    AppBar(
        title = R.string.hga_and_tag_and_lyric_and_musicInfo,
        fileDirectoryInfo = { SectionContent(list, coroutineScope, showDurationDialog, hideMediaType, duration) },
        settingsMenuContent = { MineScreenContent(showDurationDialog, list, duration, hideMediaType, coroutineScope) },
    )
}

private fun isLoading(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun fetchMeDiaDataByDuration(
    list: SnapshotStateList<UIAudioInfo>,
    scope: CoroutineScope,
    showFilterDialog: MutableState<Boolean>,
    hideMediaType: String,
    duration: MutableState<Long>,
    autoResume: Boolean
) {
    // The list is emptied before the flag is checked, so when the flag is false the list stays
    // empty.
    list.clear()
    // isLoading only reads the value of the MutableState it is given, here the filter flag.
    if (isLoading(showFilterDialog)) {
        scope.launch {
            val subList = withContext(Dispatchers.IO) {
                // readDuration runs inside the IO block, so it uses the duration current when the
                // query starts, not when launch was called.
                val data = ArrayList(getMediaTypeStyle(hideMediaType).getAudioByPlaylist(readDuration(duration)))
                MediaLibraryUtils.sortList(data, SortField.NAME, desc = true)
                data.map { AppUtils.toAudioItem(it) }
            }
            // The list is filled back on the scope's own context, after the IO work is done, and
            // this triggers recomposition.
            list.addAll(subList)
            // The refresh and the playback check run only after the new list is in place.
            if (autoResume) {
                getMediaTypeStyle(hideMediaType).refresh()
                MusicController.ensurePlaying()
            }
        }
    }
}

@Composable
internal fun durationOptions(currentDuration: () -> Long, onDurationChange: (Long) -> Unit) {
    // Values are seconds and show with an "s" suffix; remember keeps one list across
    // recompositions.
    val durations = remember { listOf(10L, 30, 60, 90, 120, 180) }
    // 显示选项
    VerticalSpacer(20.dp)
    Row {
        WeightSpacer(1f)
        // The chosen value is compared with == on each recomposition, so only an exact match gets
        // the accent colour.
        durations.forEach { duration ->
            val optionSelectColor = if (duration == currentDuration()) {
                currentTextStyle().accent
            } else {
                currentTextStyle().textPrimary.copy(alpha = 0.2f)
            }

            // clip comes before rippleClickable, so the ripple stays inside the 44 dp circle.
            Box(modifier = Modifier
                .size(44.dp)
                .background(optionSelectColor, CircleShape)
                .clip(CircleShape)
                .rippleClickable { onDurationChange(duration) }
            ) {
                Text(
                    text ="${duration}s",
                    color = currentTextStyle().optionText,
                    fontSize = 16.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // There is one spacer before the options and one after each, so six options share
            // seven equal gaps.
            WeightSpacer(1f)
        }
    }

    VerticalSpacer(12.dp)
}

@Composable
internal fun hideSongItem(item: UIAudioInfo) {
    // The row has an empty click handler, so a tap shows a ripple and does nothing else.
    Row (modifier = Modifier
        .fillMaxWidth()
        .rippleClickable {}
        .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        VerticalSpacer(16.dp)
        CoverImage(
            item.cover,
            modifier = Modifier
                .size(68.dp)
                .clip(RoundedCornerShape(currentDimens().cornerRadius))
        )

        VerticalSpacer(8.dp)
        // A weight of 1f gives the text column all the width the cover leaves, so long names
        // ellipsize after two lines.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                color = currentTextStyle().textPrimary,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Text(
                text = stringResource(R.string.hga_and_tag_and_lyric_and_musicInfo),
                modifier = Modifier.fillMaxWidth(),
                color = currentTextStyle().textSecondary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * This returns the duration value as it is at the moment of the call.
 */
internal fun readDuration(duration: MutableState<Long>): Long {
    return duration.value
}
