/*
 * Builds the custom theme editing screen. The screen shows a scaled phone preview made from the
 * picked bitmap and a colour-tinted overlay, plus a bottom panel that switches between colour
 * swatches and a slider. Every user choice goes into `CustomThemeViewModel.dispatch` as a
 * `CustomThemeAction`, and the screen redraws from the state returned by `getThemeState()`.
 * Changing the picture runs in order: a system content picker, then a crop activity, then
 * `onPicChanged`.
 */
package app.ui.mine

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.WeightSpacer as ColumnWeightedSpacer
import app.compose.LoadingView
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.compose.pageBackground
import app.compose.showImage
import app.intent2.HomePagerRouter
import app.ui.widget.BoxWithTitleBar
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

// 主题模式选项
@Composable
fun RowScope.ThemeOption(
    iconRes: Int,
    textRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Each option takes weight 1f, so the three options share the row width equally; an unselected
    // option is dimmed to 60% opacity instead of being hidden.
    Column(
        modifier = Modifier
            .noIndicationClickable(onClick = onClick)
            .weight(1f)
            .alpha(if (selected) 1f else 0.6f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        VerticalSpacer(4.dp)
        Text(
            text = stringResource(textRes),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

// 颜色选择行
@Composable
fun colorSwatchRow(
    selectedColor: Color,
    onColorSelected: (Color) -> Unit
) {
    Row {
        ColumnWeightedSpacer(53.dp)

        // Selection compares `Color` values, so a `selectedColor` that is not in `PresetColors`
        // leaves every swatch unbordered.
        val colors = CustomThemeViewModel.PresetColors
        colors.forEachIndexed { index, color ->
            val isSelected = color == selectedColor
            // Holds the last index, so the gap spacer goes only between swatches; for example, 5
            // colours get 4 inner gaps plus the two 53.dp outer spacers.
            val locationBits = colors.lastIndex
            // 选中的颜色带白色描边
            Box(
                modifier = Modifier
                    .noIndicationClickable(onClick = { onColorSelected(color) })
                    .size(23.dp)
                    .border(3.dp, if (isSelected) Color.White else Color.Transparent, CircleShape)
            ) {
                // The 20.dp dot sits inside a 23.dp box whose 3.dp border is white only when
                // selected, so selecting a swatch draws a ring without shifting the layout.
                Box(
                    Modifier
                        .align(Alignment.Center)
                        .size(20.dp)
                        .background(color, CircleShape)
                )
            }

            // Skipping the spacer after the last swatch keeps the two outer spacers symmetric.
            if (index != locationBits) {
                ColumnWeightedSpacer(12.dp)
            }
        }

        ColumnWeightedSpacer(53.dp)
    }
}

/**
 * The title-bar back arrow, the system back gesture and the view model's `onFinished` all exit the
 * same way. `onBack?.invoke()` returns `Unit`, which is non-null, so `clearPendingRoute` runs only
 * when `onBack` is null.
 */
@Composable
fun CustomThemePage(
    viewModel: CustomThemeViewModel = viewModel(),
    onBack: (() -> Unit)? = null,
) {
    // 设置完成回调
    LaunchedEffect(Unit) {
        // Keyed on `Unit`, so the callback is assigned once per composition entry, not on each
        // recomposition.
        viewModel.onFinished = {
            onBack?.invoke() ?: HomePagerRouter.clearPendingRoute()
        }
    }

    BackHandler {
        onBack?.invoke() ?: HomePagerRouter.clearPendingRoute()
    }

    // Read on each recomposition; every child below receives this same snapshot.
    val state = viewModel.getThemeState()

    // The title bar holds the picture-change button and the save action, and the content lambda
    // receives the bar height so the body can start below it.
    BoxWithTitleBar(
        modifier = Modifier.pageBackground(),
        titleColor = Color.White,
        title = null,
        backgroundColor = Color.Black,
        showDivider = false,
        onBack = {
            onBack?.invoke() ?: HomePagerRouter.clearPendingRoute()
        },
        actions = {
            ChangePicButton(onPicChanged = { viewModel.onPicChanged() })
            SaveThemeButton(viewModel)
        }
    ) { titleBarHeight ->
        // 背景图
        showImage(
            model = state.imagePath,
            modifier = Modifier
                .fillMaxSize()
                .alpha(0.3f),
            placeholder = -1
        )

        Column {
            // Offsets by the measured title bar height, plus 27.dp, so the preview does not sit
            // under the bar.
            VerticalSpacer(titleBarHeight + 27.dp)

            // 预览区域 - 填充剩余空间
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The preview box takes weight 1f, so it gets whatever height the bottom selector
                // leaves; the preview then derives its width from that height.
                ThemePreview(state)
                // `LoadingView` is drawn after the preview in the same centred `Box`, so it
                // overlays the preview instead of replacing it.
                if (state.isLoading) {
                    LoadingView()
                }
            }

            VerticalSpacer(27.dp)
            ThemeModeSelector(
                state = state,
                onSelected = viewModel::dispatch
            )
        }
    }
}


// 透明度/模糊度滑动条
@Composable
fun TransparencySlider(
    value: Float,
    onValueChangeFinished: () -> Unit,
    onValueChange: (Float) -> Unit
) {
    // Uses Material `Slider`'s default range of 0f to 1f. Active and inactive track colours are
    // equal, so only the thumb shows the position. `onValueChange` fires on every drag step, and
    // `onValueChangeFinished` fires once when the drag ends.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .height(4.dp)
            .fillMaxSize(),
        onValueChangeFinished = onValueChangeFinished,
        colors = SliderDefaults.colors(
            thumbColor = Color.White,
            activeTrackColor = Color(0x33FFFFFF),
            inactiveTrackColor = Color(0x33FFFFFF)
        )
    )
}

// 主题模式选择区域
@Composable
fun ThemeModeSelector(
    state: CustomThemeViewState,
    onSelected: (CustomThemeAction) -> Unit
) {
    // The translucent black panel has only its top corners rounded, so it reads as a bottom sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xB8000000), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
    ) {
        VerticalSpacer(20.dp)

        // 1 颜色/2 透明度/3 模糊
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // `actionType` 1 shows swatches. Any other value shows the slider, which binds to
            // `alpha` when `actionType` is 2 and to `blur` otherwise, including 3.
            if (state.actionType == 1) {
                colorSwatchRow(
                    state.color,
                    onColorSelected = { color -> onSelected(CustomThemeAction.SelectColor(color)) }
                )
            } else {
                // Both slider callbacks carry the current `actionType`, so the view model can tell
                // an alpha change from a blur change.
                TransparencySlider(
                    if (state.actionType == 2) state.alpha else state.blur,
                    onValueChangeFinished = { onSelected(CustomThemeAction.ValueChangeFinished(state.actionType)) },
                    onValueChange = { value -> onSelected(CustomThemeAction.ValueChanged(state.actionType, value)) }
                )
            }
        }

        VerticalSpacer(20.dp)

        // 选项行
        Row {
            // Each option dispatches `SelectMode` with the number that the `actionType` checks
            // above use, so these numbers must stay in sync with those checks.
            ThemeOption(
                R.drawable.icon_theme_color,
                R.string.theme_color,
                selected = state.actionType == 1,
                onClick = { onSelected(CustomThemeAction.SelectMode(1)) }
            )
            ThemeOption(
                R.drawable.icon_theme_transparency,
                R.string.theme_transparency,
                state.actionType == 2,
                onClick = { onSelected(CustomThemeAction.SelectMode(2)) }
            )
            ThemeOption(
                R.drawable.icon_theme_blurry,
                R.string.theme_blurry,
                state.actionType == 3,
                onClick = { onSelected(CustomThemeAction.SelectMode(3)) }
            )
        }

        // Reset only dispatches `CustomThemeAction.Reset`; this composable does not change any
        // values itself.
        VerticalSpacer(30.dp)
        // 重置按钮
        CommonButton(
            text = stringResource(R.string.theme_reset),
            modifier = Modifier
                .padding(horizontal = 60.dp)
                .fillMaxWidth()
                .height(40.dp),
            backgroundColor = Color.Black,
            textColor = Color.White,
            contentPadding = PaddingValues(0.dp),
            onClick = { onSelected(CustomThemeAction.Reset) }
        )
        VerticalSpacer(20.dp)
    }
}

// 主题预览区域
@Composable
fun ThemePreview(
    state: CustomThemeViewState
) {
    // Starts at 21 so the first frame has rounded corners before any size is measured.
    var cornerRadius by remember { mutableStateOf(21f) }
    val density = LocalDensity.current

    // The radius scales with the measured width: 21 px per 325 px, converted to dp. For example,
    // 650 px wide at density 2 gives 650*21/325 = 42 px, which is 21 dp. With
    // `matchHeightConstraintsFirst` set, the width comes from the available height.
    Box(
        modifier = Modifier
            .onSizeChanged { size -> cornerRadius = size.width * 21f / 325f / density.density }
            .clip(RoundedCornerShape(cornerRadius.dp))
            .aspectRatio(0.51692307f, matchHeightConstraintsFirst = true)
            .background(Color.Black)
    ) {
        // 背景图片（未被回收时显示）
        val bitmap = state.bitmap
        // A recycled `Bitmap` cannot be drawn, so the picture is skipped and the black background
        // shows through.
        if (bitmap != null && !bitmap.isRecycled) {
            // Opacity is inverted from `state.alpha`: an alpha of 0.3 draws the picture at 0.7,
            // and an alpha of 1 hides it completely.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(cornerRadius.dp))
                    .fillMaxSize()
                    .alpha(1 - state.alpha),
                contentScale = ContentScale.Crop
            )
        }

        // 半透明遮罩
        Box(
            Modifier
                .clip(RoundedCornerShape(cornerRadius.dp))
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
        )

        // The layers stack in this order: picture, 50% black scrim, fixed artwork, then the colour
        // layer.
        Image(
            painter = painterResource(R.drawable.pic_theme_custom),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // 按所选颜色着色
        Image(
            painter = painterResource(R.drawable.pic_theme_custom_color),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(state.color)
        )
    }
}

// 更换图片按钮
@Composable
fun ChangePicButton(
    onPicChanged: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The crop result is not read; finishing the crop activity only triggers `onPicChanged`, so
    // the view model must get the new picture through its own means.
    val cropLauncher = rememberLauncherForActivityResult(CropImageContract()) { onPicChanged() }
    // `GetContent` returns the picked content `Uri`, and that result is passed straight to the
    // crop launcher, so cropping always follows picking.
    val pickLauncher = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { result ->
        scope.launch { cropLauncher.launch(result) }
    }

    // The whole row is the tap target; the trailing 24.dp spacer keeps it apart from the save
    // button beside it.
    Row(
        modifier = Modifier.noIndicationClickable(onClick = { pickLauncher.launch("image/*") }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.icon_theme_addpic),
            contentDescription = "change pic",
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.change_pic),
            color = Color.White,
            fontSize = 14.sp
        )
        Spacer(Modifier.width(24.dp))
    }
}
