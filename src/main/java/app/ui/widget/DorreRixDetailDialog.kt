/*
 * Shows a song's fix details as Compose UI built from one AudioInfo. SongInfoRow draws the cover,
 * title and album, and for one status value adds a pill with a tappable link that reports through
 * clickToView. DorreRixDetailContent keeps a remembered flag and shows either DorreRixDetailDialog
 * or UnFixReasonDialog. When the detail dialog reports true, the flag flips and the reason dialog
 * replaces it. When it reports false, the caller's onDismiss gets false, and dismissing the reason
 * dialog sends true.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton as IconLabelButton
import app.compose.CommonButton as LabeledButton
import app.compose.RoomCover
import app.compose.VerticalSpacer
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.music.ui.SongCover
import app.theme.currentIconStyle
import app.theme.currentTextStyle
import app.theme.isDarkTheme
import app.theme.AppTypography.montserratFamily
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * clickToView is only ever called with false, and only when a tap lands inside the annotated span.
 * Taps on the leading label text do nothing.
 */
@Composable
fun SongInfoRow(
    audioInfo: AudioInfo,
    clickToView: (Boolean) -> Unit
) {
    Column {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        ) {
            SongCover(
                srcSongInfo = audioInfo
            )
            VerticalSpacer(8.dp)
            // weight(1f) gives the text column the width left after the cover, so long titles and
            // albums are cut with an ellipsis instead of pushing the row wider.
            Column(Modifier.weight(1f).padding(end = 16.dp)) {
                Text(
                    text = getDisplayTitle(audioInfo, null, 7),
                    color = currentTextStyle().primaryText,
                    fontSize = 16.sp,
                    fontFamily = montserratFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                VerticalSpacer(8.dp)
                Text(
                    text = getAlbumOrDefault(audioInfo, null, 7),
                    color = currentTextStyle().secondaryText,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Only a status of exactly 2 gets the link pill. Every other value gets a 9.dp spacer, so
        // together with the 11.dp spacer below there is a 20.dp gap above the divider, against
        // 15.dp, the pill, and 11.dp for status 2.
        if (audioInfo.dorreRixStatus == 2) {
            VerticalSpacer(15.dp)
            // The pill is at least 28.dp high and grows with wrapped text. Its fill is black or
            // white at alpha 0x66 (about 40%), with white chosen in dark theme so it stays visible
            // against the background.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .sizeIn(minHeight = 28.dp)
                    .background(
                        Color(if (isDarkTheme()) 0x66FFFFFF else 0x66000000),
                        RoundedCornerShape(20.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // The annotated string is rebuilt on every recomposition. stringResource can be
                // called inside the builder because buildAnnotatedString runs its lambda inline
                // within this composable.
                val clickText = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = currentTextStyle().secondaryText,
                            fontSize = 12.sp
                        )
                    ) {
                        val linkStr = stringResource(R.string.dailog_ClickToView)
                        // Two trailing spaces separate the plain label from the underlined link
                        // text. They belong to the untagged part, so tapping them does nothing.
                        append("$linkStr  ")
                    }
                    // The tagged span is the clickable part of the text
                    pushStringAnnotation("click_to_view", "")
                    withStyle(
                        SpanStyle(
                            color = currentTextStyle().primaryText,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        val viewFixInfo = stringResource(id = R.string.status_viewFixInfo)
                        append(viewFixInfo)
                    }
                    // pop closes the range opened by pushStringAnnotation, so the tag covers only
                    // the underlined text appended between them.
                    pop()
                }
                ClickableText(
                    text = clickText,
                    style = TextStyle(
                        fontFamily = montserratFamily
                    ),
                    onClick = { offset ->
                        if (clickText.getStringAnnotations("click_to_view", offset, offset).firstOrNull() != null) {
                            clickToView(false)
                        }
                    }
                )
            }
        } else {
            VerticalSpacer(9.dp)
        }
        VerticalSpacer(11.dp)
        Divider(color = currentTextStyle().dividerColor)
        VerticalSpacer(9.dp)
    }
}

/**
 * form is passed unchanged to UnFixReasonDialog as its from argument. The boolean given to
 * onDismiss tells the caller which dialog was closed: true for the reason dialog, false for the
 * detail dialog.
 */
@Composable
fun DorreRixDetailContent(
    form: String,
    audioInfo: AudioInfo,
    onDismiss: (Boolean) -> Unit
) {
    // The flag lives only while this composable stays in composition. Once it is true, nothing
    // here sets it back, so the detail dialog is not shown again for this instance.
    var showUnFixReasonDialog by remember { mutableStateOf(false) }
    if (showUnFixReasonDialog) {
        UnFixReasonDialog(
            song = audioInfo,
            from = form,
            onDismiss = {
                onDismiss(true)
            }
        )
    } else {
        // The detail dialog's true result is handled here and never reaches the caller. Only false
        // passes through.
        DorreRixDetailDialog(
            audioInfo = audioInfo,
            onDismiss = {
                if (it) {
                    showUnFixReasonDialog = true
                } else {
                    onDismiss(false)
                }
            }
        )
    }
}

/**
 * Any way of leaving this dialog other than the Unfix button reports false, including a dismiss
 * through CenterDialog.
 */
@Composable
fun DorreRixDetailDialog(
    audioInfo: AudioInfo,
    onDismiss: (Boolean) -> Unit
) {
    // The key Unit never changes, so the analytics event fires once each time the dialog enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.songPlay("info_view_win_show")
    }
    CenterDialog(
        onDismiss = { onDismiss(false) }
    ) {
        // The image is decorative: it has no content description, and its colour comes from the
        // current icon style's filter.
        Image(
            painter = painterResource(R.drawable.icon_search_bg),
            contentDescription = null,
            modifier = Modifier.size(143.dp, 181.dp).align(Alignment.TopEnd),
            colorFilter = currentIconStyle().colorFilter
        )
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 24.dp, bottom = 20.dp)
        ) {
            // The upper block reads the dorreRix* fields; a null name or artist renders as an empty
            // line rather than failing.
            Text(
                text = stringResource(id = R.string.status_beforeFix),
                color = currentTextStyle().labelText,
                fontSize = 14.sp,
                fontFamily = montserratFamily
            )
            VerticalSpacer(12.dp)
            Row {
                // The before cover takes the stored dorreRixCover value directly. The after cover
                // below goes through getDisplayPath with iconType 2 instead.
                RoomCover(
                    src = audioInfo.dorreRixCover,
                    modifier = Modifier.size(54.dp).clip(RoundedCornerShape(8.dp))
                )
                VerticalSpacer(8.dp)
                Column {
                    Text(
                        text = audioInfo.dorreRixName ?: "",
                        color = currentTextStyle().primaryText,
                        fontSize = 14.sp,
                        fontFamily = montserratFamily
                    )
                    VerticalSpacer(4.dp)
                    // The artist line may wrap to two lines. The name above has no maxLines limit
                    // and can wrap freely.
                    Text(
                        text = audioInfo.fixArtist ?: "",
                        color = currentTextStyle().secondaryText,
                        fontSize = 12.sp,
                        fontFamily = montserratFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            VerticalSpacer(32.dp)
            Text(
                text = stringResource(id = R.string.status_afterFix),
                color = currentTextStyle().labelText,
                fontSize = 14.sp,
                fontFamily = montserratFamily
            )
            VerticalSpacer(12.dp)
            Row {
                // The after block uses the same title and album helpers as SongInfoRow, but passes
                // 5 instead of 7 as the third argument.
                RoomCover(
                    src = getDisplayPath(audioInfo, iconType = 2),
                    modifier = Modifier.size(54.dp).clip(RoundedCornerShape(8.dp))
                )
                VerticalSpacer(8.dp)
                Column {
                    Text(
                        text = getDisplayTitle(audioInfo, null, 5),
                        color = currentTextStyle().primaryText,
                        fontSize = 14.sp,
                        fontFamily = montserratFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    VerticalSpacer(4.dp)
                    Text(
                        text = getAlbumOrDefault(audioInfo, null, 5),
                        color = currentTextStyle().secondaryText,
                        fontSize = 12.sp,
                        fontFamily = montserratFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            VerticalSpacer(28.dp)
            // Unfix reports true, which DorreRixDetailContent turns into the reason dialog. OK and
            // an outside dismiss both report false.
            IconLabelButton(
                text = stringResource(id = R.string.fixSongs_unfix),
                modifier = Modifier.fillMaxWidth().height(40.dp),
                onClick = {
                    onDismiss(true)
                }
            )
            VerticalSpacer(8.dp)
            // IconLabelButton and LabeledButton are the same CommonButton imported under two
            // aliases. Only this OK button sets a font size, 16.sp.
            LabeledButton(
                modifier = Modifier.fillMaxWidth().height(40.dp),
                text = stringResource(id = R.string.button_ok),
                fontSize = 16.sp,
                onClick = { onDismiss(false) }
            )
        }
    }
}
