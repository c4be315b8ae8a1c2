/*
 * Shows a bottom dialog with three share tiles in one row and reports the choice through a single
 * callback. ShareDialog builds fixed icon, label and handler triples and hands each one to
 * ShareOption. ShareOption keeps its own enabled flag, dims the tile when the flag is false and
 * passes the flag to the handler on click. The handlers report (true, 2) for lyrics, (true, 0) for
 * the media card and (true, 1) for the audio file, while dismissing reports (false, 0).
 */
package app.ui.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEachIndexed
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import app.compose.AnimBottomDialog
import app.compose.VerticalSpacer
import app.compose.getLocalizedString

/**
 * The options list is remembered without keys, so the onDismiss it captures stays the one from the
 * first composition.
 */
@Composable
fun ShareDialog(title: String = "", checked: Boolean? = null, onDismiss: (checked: Boolean, type: Int) -> Unit) {
    //分享类型
    val shareOptions: List<Triple<Int, Int, (Boolean) -> Unit>> = remember {
        listOf(
            Triple(R.drawable.icon_share_type_lyrics_post, R.string.share_type_lyrics_post) { checked: Boolean ->
                if (checked) {
                    // The lyrics tile acts only when its flag is on; otherwise it shows the lyrics
                    // hint toast and leaves the dialog open.
                    onDismiss(true, 2)
                    AnalyticsEvents.logEvent("share_way", way = "lyrics")
                } else
                    toast(getLocalizedString(R.string.lyrics_hint), true)
            },
            Triple(R.drawable.icon_share_type_music_card, R.string.share_type_media_card) { _: Boolean ->
                onDismiss(true, 0)
                AnalyticsEvents.logEvent("share_way", way = "card")
            },
            Triple(R.drawable.icon_share_type_audio, R.string.share_type_audio_file) { _: Boolean ->
                onDismiss(true, 1)
                AnalyticsEvents.logEvent("share_way", way = "file")
            },
        )
    }

    AnimBottomDialog(
        topPadding = 30.dp,
        bottomPadding = 10.dp,
        horizontalAlignment = Alignment.CenterHorizontally,
        onDismiss = { onDismiss(false, 0) },
    ) {
        CommonText(
            text = stringResource(2131951767),
            fontSize = 18.sp,
            modifier = Modifier.padding(bottom = 15.dp),
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            // List order sets each index, so the media card lands at index 1 and is the tile that
            // gets the badge.
            shareOptions.fastForEachIndexed { index, option ->
                ShareOption(
                    title = title,
                    index = index,
                    icon = option.first,
                    name = option.second,
                    checked = checked,
                    onCheckedChange = option.third
                )
            }
        }
    }
}


@Composable
fun RowScope.ShareOption(
    title: String,
    index: Int,
    @DrawableRes icon: Int,
    @StringRes name: Int,
    checked: Boolean?,
    onCheckedChange: (Boolean) -> Unit,
) {
    // only the lyrics option can start disabled
    val isShareStyleShow = remember {
        // For example, lyrics with checked false starts dimmed, and checked null also starts false
        // until the effect below runs; with no key, later checked values are ignored.
        mutableStateOf(if (name == R.string.share_type_lyrics_post) checked ?: false else true)
    }

    LaunchedEffect(Unit) {
        // Runs once after the first composition: with checked null, a non-empty title enables
        // lyrics, while an empty title keeps it at 0.4 alpha and a click shows the hint.
        if (name == R.string.share_type_lyrics_post && checked == null) {
            isShareStyleShow.value = title.isNotEmpty()
        }
    }

    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 6.dp)
            .alpha(if (isShareStyleShow.value) 1f else 0.4f)
            .clickableExt(false, { onCheckedChange(isShareStyleShow.value) }, 15),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
            )
            // only the second option carries the logo badge
            val logoModifier: Any = if (index == 1) {
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 6.dp, bottom = 8.dp)
            } else {
                -1
            }
            if (logoModifier is Modifier) {
                Image(
                    painter = painterResource(R.drawable.icon_share_logo_mini),
                    contentDescription = null,
                    modifier = logoModifier,
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
        VerticalSpacer(5)
        CommonText(
            text = stringResource(id = name),
            fontSize = 12.sp,
        )
    }
}
