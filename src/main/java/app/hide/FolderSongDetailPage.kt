/*
 * Shows the audio items of one folder in a list under a title bar holding the folder's name and
 * item count, with an unhide button and a note beneath when isUnhideSupported allows. On first
 * composition a LaunchedEffect runs FolderSongLoadJob, which clears the remembered state list,
 * loads items on the IO dispatcher from the source getMediaTypeStyle picks for the filter type,
 * converts each with toAudioItem and appends them, so the list and the title count recompose. That
 * same list, a remembered FolderUnhideHelper and a coroutine scope are handed to UnhideFolderClick
 * for the button.
 */
package app.hide

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.room.coverCorner
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.util.AnalyticsEvents
import app.compose.CommonButton
import app.compose.CommonLayoutWithTitleBar
import app.music.ui.SpacerSize
import app.ui.common.CoverImage
import app.music.ui.cover
import app.compose.noIndicationClickable as noRippleClickable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.render.toAudioItem
import app.music.ui.UIAudioInfo
import app.hide.withSpacing
import app.hide.Spacing
import app.hide.isDocumentUri
import app.hide.isUnhideSupported
import app.hide.toDocumentFile
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDimens
import app.theme.AppTypography.montserratFamily as appFontFamily

/**
 * hideMediaType picks both the source used for loading and the type given to the unhide helper;
 * folder may be a document URI or a plain path.
 */
@Composable
fun FolderSongDetailPage(
    hideMediaType: String,
    folder: String
) {
    // Snapshot state list, so appending items recomposes both the LazyColumn and the count in the
    // title; remember keeps it across recompositions.
    val songs = remember {
        mutableStateListOf<UIAudioInfo>()
    }
    // Keyed on Unit, so the load runs once when the page enters composition and not again on
    // recomposition, even if the arguments change.
    LaunchedEffect(Unit) {
        FolderSongLoadJob(songs, folder, hideMediaType).run()
    }
    // Built once with no keys, from the media type resolved at first composition.
    val unhideHelper = remember {
        FolderUnhideHelper(mediaTypeOf(hideMediaType))
    }
    val scope = rememberCoroutineScope()
    // Checked once and remembered; it decides whether the button and note are composed at all.
    val emptyFlag = remember {
        isUnhideSupported()
    }

    // Document URIs use the DocumentFile name, or "" if none resolves; a path with a slash keeps
    // the text after the last one, so "/storage/Music/Rock" gives "Rock" and "Music/" gives "";
    // anything else is used whole.
    val title: String = when {
        isDocumentUri(folder) -> {
            toDocumentFile(folder)?.name ?: ""
        }
        folder.isNotEmpty() && folder.contains("/") -> {
            folder.substring(folder.lastIndexOf("/") + 1)
        }
        else -> {
            folder
        }
    }
    // Title reads like "Rock(12)"; it shows a count of 0 until the load job has appended its
    // results.
    CommonLayoutWithTitleBar(
        title = "$title(${songs.size})",
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) makes the list take the height left over after the button and note.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .withSpacing(Spacing(bottom = 20.dp))
                .weight(1f)
        ) {
            items(songs) { song ->
                FolderInfoCard(song)
            }
        }
        if (emptyFlag) {
            SpacerSize(8.dp)
            CommonButton(
                text = stringResource(2131952744),
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                onClick = UnhideFolderClick(scope, unhideHelper, folder, songs, hideMediaType)
            )
            Text(
                text = stringResource(2131952745),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 12.dp, bottom = 20.dp),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * One row per item: a 68dp rounded cover, then a single-line bold name over a single-line artist.
 */
@Composable
private fun FolderInfoCard(song: UIAudioInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {}
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CoverImage(
            data = song.cover,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(68.dp)
                .clip(RoundedCornerShape(appDimens().coverCorner))
        )
        SpacerSize(8.dp)
        // Weighted so the text takes the width between cover and trailing spacer, which lets long
        // names ellipsize instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = song.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                color = appColors().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = song.artist,
                modifier = Modifier.fillMaxWidth(),
                color = appColors().textSecondary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        SpacerSize(16.dp)
    }
}

/**
 * Fills the caller's list in place, so passing a state list drives the UI directly.
 */
internal class FolderSongLoadJob(
    val songList: MutableList<UIAudioInfo>,
    val folder: String,
    val hidden_filter_type: String
) {
    suspend fun run() {
        // Clearing first keeps a repeat run from duplicating entries; the list stays empty while
        // loading.
        songList.clear()
        // The query runs on IO; the append below runs back on the caller's context.
        val ret = withContext(Dispatchers.IO) {
            LoadFolderSongsJob(
                folder,
                hidden_filter_type
            ).run()
        }
        songList.addAll(ret)
        // The logged type comes from HideScanStats, not from hidden_filter_type.
        AnalyticsEvents.logEvent("hide_scan", "act" to "folder_detail", "type" to HideScanStats.type)
    }

    /**
     * Blocking, with no dispatcher switch of its own; the outer job calls it inside
     * withContext(Dispatchers.IO).
     */
    internal class LoadFolderSongsJob(private val folder: String, private val hidden_filter_type: String) {
        fun run(): MutableList<UIAudioInfo> {
            val audio = getMediaTypeStyle(hidden_filter_type)
                .getAudioByPath(folder)
            // Keeps the source order; an empty result yields an empty list.
            val toList: MutableList<UIAudioInfo> = audio.map { audioInfo: AudioInfo ->
                toAudioItem(
                    audioInfo
                )
            }.toMutableList()
            return toList
        }
    }

}
