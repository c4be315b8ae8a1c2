/*
 * Draws a listening report card from an LtHistoryData and lets the user share it as an image.
 * DalleZoReportDialog wraps DalleZoReportDialogContent in a transparent CenterDialog. The content
 * stacks a title, showProfileHeader, showDateRow and showStats over a background image sized to
 * the column. The content's button opens ShareImageDialog. Picking an app shows a second copy of
 * the content, held in a remembered ComposeView with cancelable = true, and passes that view and
 * the app to shareReportImage on the IO dispatcher. Boolean state flags in DalleZoReportDialog
 * order these steps: app chooser, then loading dialog and visible share view, then cleanup through
 * onShareFinished.
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldanor.musicplayer.R
import app.compose.CenterDialog
import app.compose.CommonButton
import app.login.LoadingDialog
import app.compose.VerticalSpacer as VerticalSpace
import app.compose.WeightSpacer
import app.compose.rippleClickable as clickableWithRipple
import app.compose.dpToPx
import app.compose.getLocalizedString as getString
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listen.LtHistoryData
import dallezo.getResId as resId
import app.intent2.getStringResId as stringResId
import app.share.ShareAppInfo
import app.share.ShareImageDialog
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.dallezo.DalleZoManager
import app.util.AnalyticsEvents as Analytics
import app.util.showToast

/**
 * The BoxScope receiver is needed because the background uses matchParentSize, which sizes it to
 * whatever Box the caller wraps around this Column. cancelable works as the share-image mode: true
 * removes the 30dp top offset and the button. The default history falls back to LtHistoryData(0)
 * when currentReport() returns null, so the card still renders with that object's values.
 */
@Composable
fun BoxScope.DalleZoReportDialogContent(
    cancelable: Boolean = false,
    history: LtHistoryData = DalleZoManager.currentReport() ?: LtHistoryData(0),
    onDismiss: () -> Unit = {},
) {
    // The image and the Column use the same top padding, so the background always begins where the
    // content begins. In dialog mode the 30dp offset equals the size of the close icon that
    // DalleZoReportDialog aligns to the top end.
    Image(
        painter = painterResource(R.drawable.icon_lt_report_dialog_bg),
        contentDescription = null,
        modifier = Modifier.padding(top = if (cancelable) 0.dp else 30.dp).matchParentSize(),
        contentScale = ContentScale.FillBounds
    )
    Column(
        modifier = Modifier.padding(top = if (cancelable) 0.dp else 30.dp)
    ) {
        VerticalSpace(36.dp)
        Box {
            // This is declared before the title in the Box, so where they overlap the title text
            // is painted over the line.
            Image(
                painter = painterResource(R.drawable.icon_lt_report_decorate_line),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 18.dp, end = 74.dp)
            )
            // 标题
            Text(
                text = stringResource(2131952902),
                modifier = Modifier.padding(start = 35.dp, end = 80.dp),
                style = TextStyle(
                    brush = Brush.horizontalGradient(
                        0.0f to Color(0xFFFAC2FF),
                        0.5f to Color.White,
                        1.0f to Color(0xFFFABDFF)
                    ),
                    fontSize = 27.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Center
                )
            )
        }
        VerticalSpace(14.dp)
        showProfileHeader(history)
        VerticalSpace(22.dp)

        // 日期
        showDateRow()
        VerticalSpace(35.dp)
        showStats(history)

        // 分享截图中不显示按钮
        if (!cancelable) {
            VerticalSpace(31.dp)
            // The action is whatever onDismiss the caller passes. Inside DalleZoReportDialog it
            // opens the share chooser rather than closing the dialog.
            CommonButton(
                text = stringResource(2131952818),
                modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth().height(48.dp),
                backgroundColor = Color.White,
                textColor = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
                onClick = { onDismiss() }
            )
        }
        VerticalSpace(12.dp)
        Text(
            text = stringResource(2131952420),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                brush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFAC2FF),
                    0.5f to Color.White,
                    1.0f to Color(0xFFFABDFF)
                ),
                fontSize = 12.sp,
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center
            )
        )
        VerticalSpace(19.dp)
    }
}

/**
 * Shows the user's avatar with a fixed label, then a connector image, then the other profile's
 * avatar with a name tag. Each tag is aligned to the bottom centre of its own avatar Box, so it
 * overlaps the avatar's lower edge.
 */
@Composable
fun showProfileHeader(history: LtHistoryData) {
    Row(
        modifier = Modifier.padding(start = 35.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            // 大头照
            ProfileAvatar(48f, history.selfProfileInfoMsg)
            Text(
                text = stringResource(2131952329),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.horizontalGradient(
                            0.0f to Color(0xFFE3A7E1),
                            0.5f to Color(0xFFFAFAF9),
                            1.0f to Color(0xFF67EA92)
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 9.dp, vertical = 2.dp),
                color = Color(0xFF1A1A1A),
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = appFontFamily
            )
        }
        Image(
            painter = painterResource(R.drawable.icon_lt_head_path),
            contentDescription = null,
            modifier = Modifier.size(42.dp, 24.dp)
        )
        // This is the pixel width by which the name tag exceeds dpToPx(50), never negative. It
        // starts at 0 and is set only after the first measure, so the first frame draws the tag
        // unshifted.
        var nameOffset by remember { mutableStateOf(0) }
        Box {
            ProfileAvatar(48f, history.otherProfile)

            // 名字
            val profile = history.otherProfile
            // A non-empty userName wins. Otherwise a positive nicknameIndex picks a numbered
            // string, for example index 3 looks up "lt_nickname_3". A zero or negative index uses
            // "lt_nickname_0".
            val userName = if (!profile.userName.isNullOrEmpty()) {
                profile.userName.orEmpty()
            } else if (profile.nicknameIndex > 0) {
                stringResource(stringResId("lt_nickname_" + profile.nicknameIndex))
            } else {
                stringResource(resId("lt_nickname_0", "string"))
            }
            // The shift is done in graphicsLayer, so the Box and the layout position stay
            // unchanged and only drawing moves. The background is applied after the layer, so it
            // moves with the text. Example: the tag is capped at 80dp wide; if it measures 180 px
            // and dpToPx(50) returns 150, nameOffset is 30 and the tag is drawn 15 px to the left.
            Text(
                text = userName,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .widthIn(max = 80.dp)
                    // 名字比头像宽时向左移动一半超出的宽度
                    .onSizeChanged { nameOffset = (it.width - dpToPx(50)).coerceAtLeast(0) }
                    .graphicsLayer { translationX = -nameOffset / 2.0f }
                    .background(
                        Brush.horizontalGradient(
                            0.0f to Color(0xFFE3A7E1),
                            0.5f to Color(0xFFFAFAF9),
                            1.0f to Color(0xFF67EA92)
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 9.dp, vertical = 2.dp),
                color = Color(0xFF1A1A1A),
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * The default history is read from DalleZoManager when the call is made, not when the share
 * image is later drawn.
 */
@Composable
fun DalleZoReportDialog(
    history: LtHistoryData = DalleZoManager.currentReport() ?: LtHistoryData(0),
    onDismiss: () -> Unit
) {
    // Keyed on Unit, this runs once when the dialog enters composition, not on recomposition.
    // play_time is the duration in minutes as an unformatted float, so 125000 ms is logged as
    // "2.0833333".
    LaunchedEffect(Unit) {
        Analytics.logEvent(
            "together_report",
            "act" to "imp",
            "sons_num" to history.playSongCount.toString(),
            "play_time" to (history.duration * 1.0F / 60000L).toString(),
            "action_num" to history.interactTimes.toString(),
            "most_use" to history.mostUseEmoji.toString()
        )
    }
    // shownShareDialog shows the app chooser, shownSharingDialog shows the loading dialog, and
    // showShareView attaches the share copy. sharingDialogImage keeps the last chosen app.
    var showShareView by remember { mutableStateOf(false) }
    var shownShareDialog by remember { mutableStateOf(false) }
    var sharingDialogImage by remember { mutableStateOf<ShareAppInfo?>(null) }
    var shownSharingDialog by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Dismissing through the dialog itself also clears DalleZoManager.reportData, so
    // currentReport() no longer returns this report.
    CenterDialog(
        horizontalPadding = 16.dp,
        onDismiss = {
            onDismiss()
            DalleZoManager.reportData = null
        },
        backgroundColor = Color.Transparent
    ) {
        // 关闭按钮
        Image(
            painter = painterResource(R.drawable.icon_dialog_close),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .clickableWithRipple(15.dp, onClick = {
                    onDismiss()
                    DalleZoManager.reportData = null
                })
                .align(Alignment.TopEnd),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(Color(0x66FFFFFF))
        )
        // The card's button is redirected to open the share chooser. Closing the dialog goes
        // through CenterDialog's onDismiss or the close icon, and both of those also clear
        // reportData.
        DalleZoReportDialogContent(
            history = history,
            onDismiss = { shownShareDialog = true }
        )
    }

    // 用于生成分享图片的视图
    val context = LocalContext.current
    // Because remember has no keys, the ComposeView is built once for this dialog's time in
    // composition. It keeps the history and context from that first composition, and the same view
    // instance is both displayed and shared.
    val shareView = remember {
        ComposeView(context).apply {
            setContent {
                Box {
                    DalleZoReportDialogContent(cancelable = true, history = history)
                }
            }
        }
    }
    // A ComposeView composes its content only once it is attached to a window. Hosting it in an
    // AndroidView while showShareView is true gives it a laid-out on-screen hierarchy for the
    // duration of the share.
    if (showShareView) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
        ) {
            AndroidView(
                factory = { shareView },
                modifier = Modifier.align(Alignment.Center).fillMaxWidth()
            )
        }
    }

    if (shownShareDialog) {
        ShareImageDialog(
            onDismiss = {
                shownShareDialog = false
            },

            onShare = { shareApp ->
                sharingDialogImage = shareApp
                shownSharingDialog = true
                showShareView = true
                val selectedApp = sharingDialogImage
                val onShareFinished: (Boolean) -> Unit = { success ->
                    showShareView = false
                    shownSharingDialog = false
                    if (success) {
                        // Only a successful share closes the report through the caller's
                        // onDismiss. On failure the flags are reset and the report dialog stays
                        // open.
                        onDismiss()
                    }
                }
                if (selectedApp == null) {
                    // Without an app, a toast is shown and the same finish callback runs with
                    // false. This clears the share view and the loading flags without launching
                    // any work.
                    showToast(getString(2131952819), true)
                    onShareFinished(false)
                } else {
                    // shareReportImage receives the view, the chosen app and onShareFinished. That
                    // callback hides the share view and loading dialog, and on true dismisses the
                    // report.
                    coroutineScope.launch(Dispatchers.IO) {
                        shareReportImage(shareView, selectedApp, onShareFinished)
                    }
                }
            }
        )
    }

    // Passing cancelable = false keeps the loading dialog up until onShareFinished clears
    // shownSharingDialog.
    if (shownSharingDialog) {
        LoadingDialog(
            cancelable = false,
            onDismiss = { shownSharingDialog = false }
        )
    }
}

@Composable
fun ColumnScope.showDateRow() {
    Row(modifier = Modifier.padding(horizontal = 35.dp)) {
        // The date is captured once per composition, so it does not change while the dialog stays
        // open. Calendar.MONTH is zero-based, hence the +1: January is read as 0 and shown as 1.
        // Components are not zero-padded, giving a year/month/day layout such as year/3/7.
        val dateParts = remember {
            val calendar = Calendar.getInstance()
            Triple(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        Text(
            text = "${dateParts.first}/${dateParts.second}/${dateParts.third}",
            color = Color(0x66FFFFFF),
            fontSize = 10.sp,
            fontFamily = appFontFamily
        )
        WeightSpacer(1.0f)
        Text(
            text = stringResource(2131952403),
            color = Color(0x66FFFFFF),
            fontSize = 10.sp,
            fontFamily = appFontFamily
        )
    }
    VerticalSpace(6.dp)
    Image(
        painter = painterResource(R.drawable.icon_lt_report_divide),
        contentDescription = null,
        modifier = Modifier.padding(horizontal = 35.dp).fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Builds a two-by-two grid of equal-weight columns, each with a single-line, ellipsized white
 * label over a pink value.
 */
@Composable
fun ColumnScope.showStats(history: LtHistoryData) {
    Row {
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(2131952867),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalSpace(6.dp)
            Text(
                text = stringResource(2131953186, history.playSongCount),
                color = Color(0xFFF573E4),
                fontSize = 16.sp,
                fontFamily = appFontFamily
            )
        }
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(2131952942),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalSpace(6.dp)
            // 听歌时间（分钟）
            val minutes = history.duration * 1.0F / 60000L
            val df = DecimalFormat("0.##")
            // FLOOR truncates instead of rounding, and "0.##" drops trailing zeros. So 2.0833
            // shows as "2.08", 1.999 as "1.99" rather than "2", and 90000 ms as "1.5".
            df.roundingMode = RoundingMode.FLOOR
            val minutesText = df.format(minutes)
            Text(
                text = stringResource(2131953179, minutesText),
                color = Color(0xFFF573E4),
                fontSize = 16.sp,
                fontFamily = appFontFamily
            )
        }
    }
    VerticalSpace(32.dp)
    Row {
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(2131952151),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalSpace(6.dp)
            Text(
                text = stringResource(2131953188, history.interactTimes),
                color = Color(0xFFF573E4),
                fontSize = 16.sp,
                fontFamily = appFontFamily
            )
        }
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(2131952344),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            VerticalSpace(6.dp)
            val mostUseEmoji = history.mostUseEmoji
            // mostUseEmoji is used directly as a drawable resource id. Zero or a negative value
            // leaves the label alone with no image below it.
            if (mostUseEmoji > 0) {
                Image(
                    painter = painterResource(mostUseEmoji),
                    contentDescription = null,
                    modifier = Modifier.size(21.dp)
                )
            }
        }
    }
}
