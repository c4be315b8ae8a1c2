/*
 * Shows a full-width modal dialog in which the user picks one of six room-report reasons and
 * confirms it through MusicPlayViewModel.reportRoom. Selection is held as a single index, where -1
 * means nothing is chosen. The confirm button stays disabled until an index is chosen. Pressing it
 * raises a non-cancelable NewCenterConfirmLayout, which is cleared and the dialog closed once
 * reportRoom invokes its callback. Widths are scaled by the screen width relative to 360dp, a
 * "form_show" analytics event is logged when the dialog enters composition, and logReportSubmit
 * builds the matching "form_submit" event.
 */
package app.ui.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.viewmodel.compose.viewModel
import app.permission.CloseButton
import app.compose.CommonButton
import app.ui.widget.NewCenterConfirmLayout
import app.compose.VerticalSpacer
import app.compose.pxToDpRounded
import app.musicplay.MusicPlayViewModel
import app.theme.currentTextStyle as musicAppColors
import app.util.AnalyticsEvents
import app.dallezo.rememberKeyedViewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomType

@Composable
fun ReportRoomDialog(
    onDismiss: () -> Unit,
) {
    // The view model comes from the store owner returned by rememberKeyedViewModel for
    // "music_play" rather than one scoped to this dialog, so reportRoom runs on that owner's
    // MusicPlayViewModel.
    val viewModel = viewModel<MusicPlayViewModel>(
        viewModelStoreOwner = rememberKeyedViewModel("music_play", false)
    )

    // -1 is the "nothing selected" value; the confirm button's enabled check relies on it being
    // negative, and the zero-based value is passed straight to reportRoom.
    val (selectedIndex, setSelectedIndex) = remember { mutableStateOf(-1) }
    // The order of this list is significant: a row's position is the index sent to reportRoom, and
    // logReportSubmit reports it as idx + 1, so reordering entries changes what each reported
    // reason means.
    val types = listOf(
        stringResource(R.string.pop_label_live43),
        stringResource(R.string.pop_label_live41),
        stringResource(R.string.music_room_report_type_porn_desc),
        stringResource(R.string.pop_label_live42),
        stringResource(R.string.pop_label_live18),
        stringResource(R.string.music_room_report_type_others),
    )
    // Scale factor relative to a 360dp-wide screen
    val popWidth = remember {
        // Worked example: a screen 411dp wide gives 411 / 360 ≈ 1.14, so the 40dp side padding
        // becomes about 45.7dp and the header image about 228 × 114dp. It is remembered without
        // keys, so it stays fixed while the dialog is composed.
        pxToDpRounded(ScreenUtils.getRealScreenWidth()) / 360f
    }
    // Becomes true when confirm is pressed and is cleared in reportRoom's callback, so the overlay
    // below stays up while the report is being handled.
    val dismissConfirm = remember { mutableStateOf(false) }
    if (dismissConfirm.value) {
        // Because cancelable is false, this overlay's own dismissRequest is the only route here
        // that both clears the flag and closes the whole report dialog.
        NewCenterConfirmLayout(
            cancelable = false,
            dismissRequest = { dismissConfirm.value = false; onDismiss() }
        )
    }

    // Keyed on Unit, so "form_show" is logged once per entry into composition and not on every
    // recomposition caused by selection changes.
    LaunchedEffect(key1 = Unit) {
        AnalyticsEvents.logEvent("report_room", "act" to "form_show")
    }
    // Back press and outside taps both call onDismiss directly. usePlatformDefaultWidth is false
    // so that the Box padding, not the platform, sets the dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            securePolicy = SecureFlagPolicy.SecureOff,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp * popWidth)
                .padding(vertical = 0.dp)
        ) {
            // The top padding of 64 × popWidth leaves the header image (100 × popWidth tall, drawn
            // at TopCenter) overlapping the card's top 36 × popWidth. The background is given its
            // own rounded shape, and clip then keeps children such as the list rows inside the
            // corners.
            Column(
                modifier = Modifier
                    .padding(top = 64.dp * popWidth)
                    .background(color = musicAppColors().backgroundPop, shape = RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp)),
            ) {
                CloseButton(
                    Modifier
                        .padding(top = 8.dp, end = 8.dp, bottom = 12.dp)
                        .align(Alignment.End),
                    { onDismiss() }
                )
                Text(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.music_room_report),
                    color = musicAppColors().textPop,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 8.dp)
                Text(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.music_room_report_desc),
                    color = musicAppColors().textPop2,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 20.dp)

                LazyColumn(
                    modifier = Modifier
                        .padding(start = 18.dp)
                        .fillMaxWidth()
                ) {
                    // Each row gets its zero-based index, and this index is the value stored in
                    // selectedIndex.
                    itemsIndexed(types) { index, it ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 5.dp)
                                .clip(RoundedCornerShape(25.dp))
                                .then(
                                    when {
                                        // The selected row gets the highlight background and no
                                        // click handler. Tapping it again does nothing, so a
                                        // selection can be changed but never cleared back to -1.
                                        selectedIndex == index -> {
                                            Modifier.background(musicAppColors().backgroundSelect)
                                        }

                                        else -> {
                                            // Placed after clip, so the ripple follows the 25dp
                                            // rounded shape. The padding(12.dp) that follows sits
                                            // inside it, so the whole padded row is tappable.
                                            Modifier.clickable {
                                                setSelectedIndex(index)
                                            }
                                        }
                                    }
                                )
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier.weight(1f),
                                text = it,
                                color = musicAppColors().textPop,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // The filled icon marks the chosen row; every other row shows the
                            // faint outlined circle below.
                            if (selectedIndex == index) {
                                Image(
                                    modifier = Modifier.size(16.dp),
                                    painter = painterResource(id = com.raldanor.musicplayer.R.drawable.icon_report_selected),
                                    contentDescription = "",
                                )
                            } else {
                                // The alpha of 0.1 applies only to the painted icon; the 2dp
                                // circular border is drawn by a modifier at full textPop opacity.
                                Image(
                                    modifier = Modifier
                                        .size(16.dp)
                                        .clip(CircleShape)
                                        .border(
                                            BorderStroke(
                                                2.dp,
                                                color = musicAppColors().textPop
                                            ),
                                            CircleShape
                                        ),
                                    painter = painterResource(id = com.raldanor.musicplayer.R.drawable.icon_report_unselected),
                                    contentDescription = "",
                                    alpha = 0.1f
                                )
                            }
                        }
                    }
                }
                // onClick raises the overlay before calling reportRoom with the zero-based index.
                // The callback lowers it and then calls onDismiss, so the dialog closes only after
                // reportRoom calls back.
                CommonButton(
                    modifier = Modifier
                        .padding(23.dp, 8.dp, 23.dp, 20.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    text = stringResource(id = R.string.confirm),
                    enabled = (selectedIndex >= 0),
                    onClick = {
                        dismissConfirm.value = true
                        viewModel.reportRoom(selectedIndex) {
                            dismissConfirm.value = false
                            onDismiss()
                        }
                    }
                )
            }

            // Declared after the Column, so it draws on top of the card. FillBounds stretches the
            // drawable to the scaled 200 × 100 size regardless of its aspect ratio.
            Image(
                painter = painterResource(com.raldanor.musicplayer.R.drawable.icon_report_room_popbox),
                contentDescription = "",
                modifier = Modifier
                    .size(200.dp * popWidth, 100.dp * popWidth)
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Builds the submit analytics event. reason is 1-based, so idx 0 is logged as "1". r_type is "1"
 * only for RoomType.Sys; null or any other type gives "2".
 */
fun logReportSubmit(idx: Int, roomId: String, roomType: RoomType?) {
    AnalyticsEvents.logEvent(
        "report_room",
        "act" to "form_submit",
        "r_item" to roomId,
        "r_type" to if (roomType == RoomType.Sys) "1" else "2",
        "reason" to (idx + 1).toString()
    )
}
