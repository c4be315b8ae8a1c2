/*
 * Builds the audio converter screen. A picker launcher sends the chosen videos into
 * AutoConverterViewModel as an AddFile action. The page then shows IconButton(), an empty state or
 * the conversion rows, depending on the view model's state. Every add request goes through
 * tryAddFile, which either opens the picker or sets canShowReward so that RewardAdDialog appears
 * first. While isEditing is true, SelectFileDialog loads the picked files off the main thread and
 * offers startConvert. Each row lays SpinningIndicator over a thumbnail, and the indicator opens
 * its mask further as the item's progress grows.
 */
package app.ui.mine

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents
import app.util.appScope
import app.util.showToast
import app.ui.widget.RewardAdDialog
import app.ui.modifier.withAlpha
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ignorepath.AppPreferences
import ads2.OpenAdHelper
import app.theme.AppTypography.montserratFamily
import app.theme.getThemeState
import app.theme.isDarkTheme as isLight
import app.theme.currentTextStyle as themeColors
import app.compose.AnimBottomDialog
import widget.BottomSheetDummy
import widget.CommonText
import widget.IconButton
import widget.NavigationHolder
import widget.SmallButton
import widget.Spacer
import app.compose.CommonButton
import app.compose.getLocalizedString
import app.compose.noIndicationClickable
import java.io.File

@Composable
fun AudioConverterPage() {
    // The single view model instance is passed as a parameter to every composable below, so they
    // all read and change the same state.
    val viewModel: AutoConverterViewModel = viewModel()
    // Keyed on Unit, so both analytics events fire once when the page enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.sendEvent("audio_converter")
        AnalyticsEvents.logPageEvent("audio_converter")
    }
    // The callback receives a list of Uris. An empty list means nothing was picked, so neither the
    // AddFile action nor the event is sent.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia()
    ) { urls ->
        if (urls.isNotEmpty()) {
            viewModel.onAction(AudioConverterAction.AddFile(urls))
            AnalyticsEvents.sendEvent("add_file_win_show")
        }
    }
    // Re-reads the reward state on every resume, so shouldShowReward sees changes made while
    // another screen, such as the picker or an ad, was in front.
    BottomSheetDummy(onResume = { viewModel.refreshRewardState() })
    CommonLayoutWithTitleBar(R.string.audio_converter, NavigationHolder.navController.get()) {
        // isLoading wins over everything else here: while it is true only IconButton() is shown,
        // even when items is not empty.
        if (viewModel.isLoading.value) {
            IconButton()
        } else if (viewModel.items.isEmpty()) {
            // The empty state and ConvertButton both go through tryAddFile, so the reward gate
            // applies the same way whichever one is tapped.
            EmptyState(viewModel) { tryAddFile(viewModel, launcher) }
        } else {
            ConvertButton { tryAddFile(viewModel, launcher) }
            CommonText(
                stringResource(2131951841),
                modifier = Modifier.padding(horizontal = 16.dp),
                fontWeight = FontWeight.Bold,
            )
            Spacer(8.dp)
            LazyColumn {
                items(viewModel.items) { item -> ConvertItemRow(item, viewModel) }
            }
            Spacer(8.dp)
        }
    }
    // These overlays exclude each other and are checked in this order. The file dialog beats the
    // busy view, and the reward dialog can only appear when neither editing nor isPlayPending or
    // isBusy is set.
    if (viewModel.isEditing.value) {
        SelectFileDialog(viewModel)
    } else if (viewModel.isPlayPending.value || viewModel.isBusy.value) {
        IconButton()
    } else if (viewModel.canShowReward.value) {
        // canShowReward is cleared first, so the dialog goes away whatever the outcome. The picker
        // opens only when rewardCount is above zero. Unlike the direct path in tryAddFile, this
        // path does not increase AppPreferences.addFileCount.
        RewardAdDialog("video2audio", "convert_reward") { rewardCount ->
            viewModel.canShowReward.value = false
            if (rewardCount > 0) {
                viewModel.refreshRewardState()
                viewModel.isRewarded = true
                AnalyticsEvents.sendEvent("add_file")
                // If launch throws, the isLaunchingExternalActivity assignment after it in the
                // same block is skipped and a toast is shown instead.
                val result = runCatching {
                    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
                    OpenAdHelper.isLaunchingExternalActivity = true
                }
                if (result.exceptionOrNull() != null) {
                    showToast(getLocalizedString(2131951983), true)
                }
            }
        }
    }
    // ConvertAction's invoke calls Mp3ConvertManager.onPageClose when this button is clicked.
    IconLabelButton("convert", onClick = ConvertAction)
}

/**
 * Fills its box with a translucent black mask: alpha 0x66 when isLightTheme returns true, 0x99
 * otherwise. It then cuts a pie wedge that starts at the top (-90°) and sweeps clockwise by
 * progress × 360°, so 0.25 clears the quarter from top to right. The arc's oval is 1.4 times the
 * box and is offset by -0.2 of it, so for a 50 px box it spans -10 to 60 px, a 35 px radius around
 * the centre.
 */
@Composable
fun SpinningIndicator(modifier: Modifier = Modifier, progress: MutableState<Float>) {
    // Both sizes start at 0. They are written during measurement and read by the Canvas when it
    // draws.
    val width = remember { mutableStateOf(0) }
    val height = remember { mutableStateOf(0) }
    Layout(
        content = {
            Canvas(Modifier.fillMaxSize().clipToBounds(), contentDescription = "") {
                val maskColor = if (isLightTheme(getThemeState())) Color(0x66000000) else Color(0x99000000)
                drawRect(
                    SolidColor(maskColor),
                    size = Size(width.value.toFloat(), height.value.toFloat()),
                )
                // Clears a growing wedge out of the mask; the offscreen layer keeps the blend local.
                drawArc(
                    SolidColor(Color.Transparent),
                    startAngle = -90f,
                    sweepAngle = progress.value * 360,
                    useCenter = true,
                    topLeft = Offset(width.value * -0.2f, height.value * -0.2f),
                    size = Size(width.value * 1.4f, height.value * 1.4f),
                    alpha = 1f,
                    style = Fill,
                    blendMode = BlendMode.SrcIn,
                )
            }
        },
        modifier = modifier.graphicsLayer(alpha = 0.99f),
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        // The box takes the full maximum constraints, so it needs bounded constraints, such as the
        // size(50.dp) that ConvertItemRow gives it.
        width.value = constraints.maxWidth
        height.value = constraints.maxHeight
        // PlaceablesLayoutAction places the children left to right from x = 0. Here the only child
        // is the Canvas.
        layout(width.value, height.value, emptyMap(), PlaceablesLayoutAction(placeables))
    }
}

/**
 * Bottom dialog that lists the files picked for conversion. Opening it starts loading pendingUris,
 * and the convert button appears only once loading has finished.
 */
@Composable
fun SelectFileDialog(viewModel: AutoConverterViewModel) {
    // The height cap is 85% of the screen height in pixels, converted to dp with the current
    // density.
    val maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() * 0.85f).toDp() }
    var loading by remember { mutableStateOf(true) }
    // Runs once each time the dialog is shown. LoadFilesCoroutine copies files and reads metadata
    // on IO, then hands the result to SetFilesCoroutine on the main thread. Only after that does
    // loading become false.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            LoadFilesCoroutine(viewModel)()
        }
        loading = false
    }
    AnimBottomDialog(
        cornerRadius = 12,
        bottomPadding = 32,
        modifier = Modifier.sizeIn(maxHeight = maxHeight),
        onDismiss = {
            val paths = viewModel.selectFiles.map { it.path }
            appScope().launch(Dispatchers.IO) {
                // Removes the cached copies of picked videos.
                for (path in paths) {
                    val file = File(path)
                    // Only files whose folder is named convert_video_tmp are deleted, which is
                    // where LoadFilesCoroutine writes its copies. Paths that point at the user's
                    // own files are left alone. The paths are captured before the launch on
                    // appScope, so the deletion keeps running after the dialog has gone.
                    if (file.parentFile?.name == "convert_video_tmp") {
                        file.delete()
                    }
                }
            }
            viewModel.onAction(AudioConverterAction.ShowSelectFileDialog())
        },
    ) {
        Text(
            stringResource(R.string.select_file),
            Modifier.padding(horizontal = 16.dp),
            color = themeColors().mainText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserratFamily,
        )
        Spacer(6.dp)
        if (loading) {
            Box(Modifier.fillMaxWidth().height(150.dp)) {
                IconButton()
            }
        } else {
            // weight with fill = false lets the list use at most the space the capped dialog has
            // left without stretching when it is short, so the button below stays visible.
            LazyColumn(Modifier.weight(1f, fill = false)) {
                items(viewModel.selectFiles) { file ->
                    CommonText(file.title, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                }
            }
            Spacer(20.dp)
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                CommonButton(
                    text = stringResource(2131951840),
                    modifier = Modifier.width(240.dp).height(40.dp),
                    onClick = { viewModel.startConvert() },
                )
            }
        }
    }
}

/**
 * Card shown above the list, with a prompt text and a small button that forwards taps to onClick.
 */
@Composable
fun ConvertButton(onClick: () -> Unit) {
    Column(
        Modifier
            .padding(top = 14.dp, bottom = 22.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(themeColors().mainText.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CommonText(stringResource(2131951856))
        Spacer(16.dp)
        SmallButton(
            Modifier.height(32.dp),
            contentPadding = PaddingValues(horizontal = 26.dp),
            onClick = { onClick() },
        ) {
            CommonText(stringResource(2131951653))
        }
    }
}

/**
 * Gate in front of the picker. When shouldShowReward is false, it counts the add in
 * AppPreferences.addFileCount and opens the picker for videos only. Otherwise it sets
 * canShowReward, which makes AudioConverterPage show RewardAdDialog. In both cases
 * refreshRewardState runs last, after the count has been updated.
 */
fun tryAddFile(
    viewModel: AutoConverterViewModel,
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
) {
    val openPicker = {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }
    if (!viewModel.shouldShowReward()) {
        AppPreferences.addFileCount = AppPreferences.addFileCount + 1
        openPicker()
    } else {
        viewModel.canShowReward.value = true
    }
    viewModel.refreshRewardState()
}

@Composable
fun ConvertItemRow(item: ConvertItem, viewModel: AutoConverterViewModel) {
    Row(
        Modifier
            .noIndicationClickable(enabled = item.status.value == 3) { viewModel.openConvertedFile(item) }
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(50.dp).clip(RoundedCornerShape(4.dp))) {
            Image(
                painterResource(R.drawable.icon_auto_convert_music_default),
                null,
                Modifier.size(50.dp),
            )
            // The overlay gets the same size and clip as the image beneath it, so the mask's
            // rounded corners line up with the thumbnail.
            SpinningIndicator(Modifier.size(50.dp).clip(RoundedCornerShape(4.dp)), item.progress)
        }
        Text(
            item.title,
            Modifier.padding(horizontal = 8.dp).weight(1f),
            color = themeColors().secondText,
            fontSize = 12.sp,
            fontFamily = montserratFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The status picks the trailing icon: 0 gives close, 2 gives the error notice and 3 gives
        // completed. Any other value, such as 1, maps to -1, and no icon is drawn.
        val iconRes = when (item.status.value) {
            0 -> R.drawable.icon_dialog_close
            2 -> R.drawable.icon_opeartor_error_notice
            3 -> R.drawable.icon_auto_convert_completed
            else -> -1
        }
        if (iconRes != -1) {
            // At status 0 the icon is tinted with iconColorFilter and drawn at 0.6 alpha when
            // isLight() returns false. At every other status it is drawn at full alpha with no
            // tint.
            val dimmed = item.status.value == 0 && !isLight()
            Image(
                painterResource(iconRes),
                null,
                Modifier
                    .size(24.dp)
                    .withAlpha(if (dimmed) 0.6f else 1f)
                    .noIndicationClickable(enabled = item.status.value == 0 || item.status.value == 2) {
                        // Icon taps work only at status 0 or 2. At status 3 the tap is left to the
                        // row's own click.
                        viewModel.onStatusIconClick(item)
                    },
                colorFilter = if (item.status.value == 0) themeColors().iconColorFilter else null,
            )
        }
    }
}

/**
 * Centred placeholder shown when items is empty. Its button calls onAdd, which the page wires to
 * tryAddFile.
 */
@Composable
fun EmptyState(viewModel: AutoConverterViewModel, onAdd: () -> Unit) {
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Image(painterResource(R.drawable.icon_auto_converter_empty), null)
        Spacer(30.dp)
        CommonText(
            stringResource(2131951856),
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
        )
        Spacer(24.dp)
        CommonButton(
            text = stringResource(2131951653),
            modifier = Modifier.sizeIn(minWidth = 180.dp, minHeight = 40.dp),
            onClick = { onAdd() },
        )
    }
}
