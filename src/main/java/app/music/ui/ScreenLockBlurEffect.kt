/*
 * Applies colors taken from a cover to the screen-lock UI. The primary color and an HSL triple set
 * the player's background color and vertical gradient. A blurred copy of the bitmap is then
 * published as the queue state.
 */
package app.music.ui

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import app.context.appContext
import kotlin.math.min

internal fun ScreenLockBlurEffect(
    hslArray: FloatArray,
    viewModel: ScreenLockPlayViewModel,
    primaryColor: Color,
    bitmap: Bitmap
) {
    // 亮度低于 0.5 时改用 0.9
    val hslAlpha = if (hslArray[2] < 0.5f) {
        0.9f
    } else {
        hslArray[2]
    }
    // Drawing the primary color at 60% alpha over black gives an opaque, darker shade.
    val adjustedPrimary = primaryColor.copy(alpha = 0.6f).compositeOver(Color.Black)
    // Both gradient ends share the saturation and adjusted lightness and differ only in hue.
    val startColor = Color.hsl(hslArray[0], hslArray[1], hslAlpha)
    // The end hue is the start hue plus 30, capped at 360. Hue 100 gives 130, while hue 340 gives
    // 360.
    val endColor = Color.hsl(min(hslArray[0] + 30, 360f), hslArray[1], hslAlpha)

    // 更新播放器状态的颜色渐变和主题色
    val updatedPlayerState = viewModel.getPlayerState().copy(
        backgroundColor = adjustedPrimary,  // 主要颜色（0.6 透明度叠加在黑色上）
        brush = Brush.verticalGradient(
            0f to startColor,            // 渐变起点颜色
            1f to endColor              // 渐变终点颜色
        )
    )
    // The player state is updated before the blur runs, so the colors can appear before the
    // blurred background.
    viewModel.playerState.value = updatedPlayerState

    // 模糊位图并更新队列状态
    val blurredBitmap = ScreenLockBlur.scaleAndBlurBitmap(
        context = appContext,
        inputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true),
        radius = 25f,
        scale = 0.8f
    )
    viewModel.queueState.value = ScreenLockState(blurredBitmap)
}
