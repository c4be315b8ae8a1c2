/*
 * Shows a centered dialog that loads a list of FixAudioInfo candidates for one audio id, lets the
 * user pick exactly one, and reports the outcome through onDismiss. showSelectFixInfoDialog owns
 * two pieces of state, the candidate list and the selected index, and hands read and write lambdas
 * for them to showFixInfoList, which draws one showFixInfoItem row per entry. A LaunchedEffect
 * fills the list after a short IO delay, and an empty result closes the dialog on its own. Confirm
 * stays disabled until a row is picked, then starts SelectFixInfoCoroutine on an IO scope and
 * closes the dialog at once.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton as LabeledButton
import app.compose.RoomCover
import app.compose.CommonButton as TextButton
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import app.compose.showDialogEmptyView
import app.permission.CheckBox
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDimens
import app.util.AppScopes
import datamanager.AudioDataManager
import app.util2.getDefaultString
import app.audio.model.FixAudioInfo
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Draws one candidate row with its cover, a title and subtitle that fall back to
 * getDefaultString() when null, and a checkbox; tapping anywhere on the row calls onClick.
 */
@Composable
fun showFixInfoItem(item: FixAudioInfo, isSelected: () -> Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .rippleClickable(onClick = onClick)
            .padding(10.dp, 5.dp)
    ) {
        RoomCover(
            data = item.cover + "customcover",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(56.dp)
                .clip(RoundedCornerShape(appDimens().coverCorner))
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
        ) {
            Text(
                text = item.title ?: getDefaultString(),
                modifier = Modifier.fillMaxWidth(),
                color = appColors().textPrimary,
                fontSize = 13.sp
            )
            VerticalSpacer(height = 2.0f)
            Text(
                text = item.subtitle ?: getDefaultString(),
                modifier = Modifier.fillMaxWidth(),
                color = appColors().textSecondary,
                fontSize = 12.sp
            )
        }
        // isSelected is a lambda read during composition, so this row's checkbox updates when the
        // parent's selected index changes.
        CheckBox(
            modifier = Modifier.align(Alignment.CenterVertically),
            selected = isSelected()
        )
    }
}

/**
 * onDismiss(false) means the user cancelled; onDismiss(true) means a candidate was confirmed or
 * none were found.
 */
@Composable
fun showSelectFixInfoDialog(
    audioId: String,
    onDismiss: (Boolean) -> Unit,
) {
    // Starts empty, so the list area shows the empty view until the LaunchedEffect below fills it.
    val videoList = remember { SnapshotStateList<FixAudioInfo>() }
    // -1 means nothing is selected yet, which keeps the confirm button disabled; any other value
    // is an index into videoList.
    val selectItem = remember { mutableIntStateOf(-1) }
    CenterDialog(onDismiss = { onDismiss(false) }, backgroundColor = Color.Transparent) {
        Box(modifier = Modifier.fillMaxWidth()) {
            val density = LocalDensity.current
            // Top offset of the card, scaled from the screen height
            val topOffset = (with(density) { ScreenUtils.getScreenHeight().toDp() }.value - 160) * 100 / 200.0f
            // For example, a screen height of 800dp gives (800 - 160) * 100 / 200 = 320, and 0.7
            // of that pushes the card 224dp down.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = (topOffset * 0.7f).dp)
                    .background(appColors().dialogBackground, RoundedCornerShape(12.dp))
            ) {
                VerticalSpacer(height = 20f)
                Text(
                    text = stringResource(id = R.string.fix_info_title),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    color = appColors().textPrimary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 8f)
                // Rows report their position in videoList, so the index stored in selectItem lines
                // up with getOrNull in the confirm handler.
                showFixInfoList(
                    list = { videoList },
                    isSelectedProvider = { index -> index == selectItem.intValue },
                    onSelected = { index -> selectItem.intValue = index }
                )
                VerticalSpacer(height = 14f)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    VerticalSpacer(height = 8.0f)
                    TextButton(
                        text = stringResource(id = R.string.cancel),
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 40.dp, max = 60.dp),
                        contentPadding = PaddingValues(horizontal = 6.dp),
                        fontSize = 14.sp,
                        onClick = { onDismiss(false) }
                    )
                    VerticalSpacer(height = 8.0f)
                    LabeledButton(
                        text = stringResource(id = R.string.confirm),
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 40.dp, max = 60.dp),
                        enable = selectItem.intValue >= 0,
                        fontSize = 16.sp,
                        contentPadding = PaddingValues(horizontal = 6.dp),
                        onClick = {
                            val item = videoList.getOrNull(selectItem.intValue)
                            if (item != null) {
                                // The job runs on AppScopes rather than the composition scope, and
                                // onDismiss(true) is called right after it starts without waiting
                                // for it to finish.
                                AppScopes.launch(Dispatchers.IO) { SelectFixInfoCoroutine(videoList, selectItem, audioId) }
                                onDismiss(true)
                            }
                        }
                    )
                    VerticalSpacer(height = 8.0f)
                }
                VerticalSpacer(height = 16f)
            }
            // The image is drawn after the card in the Box, so it sits on top of the card's upper
            // edge.
            Image(
                painter = painterResource(id = R.drawable.pic_select_fix_info_dialog),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
    // Keyed on Unit, so the load runs once when the dialog first enters composition; a later
    // change to audioId does not reload.
    LaunchedEffect(Unit) {
        val list = withContext(Dispatchers.IO) {
            // The 500 ms wait runs before the lookup on the IO dispatcher, so the empty view stays
            // on screen for at least that long.
            delay(500)
            return@withContext AudioDataManager.getFixInfoList(audioId)
        }
        // The list is cleared before the new items are added, so the result replaces any earlier
        // content rather than being appended to it.
        videoList.clear()
        videoList.addAll(list)
        // If no candidates come back, the audio's fix status is updated and the dialog closes with
        // true, so the user never sees an empty list they could only cancel.
        if (videoList.isEmpty()) {
            AudioDataManager.updateAudioFixStatus(audioId)
            onDismiss(true)
        }
    }
}

/**
 * Receives the list as a lambda and the selection as index callbacks, so it holds no state of its
 * own.
 */
@Composable
fun showFixInfoList(
    list: () -> List<FixAudioInfo>,
    isSelectedProvider: (position: Int) -> Boolean,
    onSelected: (position: Int) -> Unit,
) {
    // The height is capped at 340dp and longer lists scroll; clip comes before verticalScroll, so
    // scrolled rows stay inside the rounded corners.
    Column(modifier = Modifier
        .fillMaxWidth()
        .heightIn(max = 340.dp)
        .padding(horizontal = 6.dp)
        .clip(RoundedCornerShape(8.dp))
        .verticalScroll(rememberScrollState())
        .background(appColors().listBackground)
        .padding(vertical = 5.dp)
    ) {
        // An empty list shows a placeholder of fixed height, so the card keeps a stable size while
        // data is loading.
        if (list().isEmpty()) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(138.dp)
            ) {
                showDialogEmptyView()
            }
        }
        else {
            // list() is called again here, so the rows come from the latest contents of the state
            // list.
            list().forEachIndexed { index, item ->
                showFixInfoItem(
                    item = item,
                    isSelected = { isSelectedProvider(index) },
                    onClick = { onSelected(index) }
                )
            }
        }
    }
}
