/*
 * Loads the cover at the given path on the IO dispatcher and derives the screen-lock visuals from
 * it. If no usable bitmap comes back, a blurred default background is published and the player
 * background color is cleared. Otherwise a mutable ARGB copy goes to Palette. Palette generates
 * asynchronously and passes its result, with that copy, to ActionAdapter.
 */
package app.music.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import app.context.appContext
import app.dallezo.CoverBitmapLoader
import app.media5.ActionAdapter
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScreenLockBitmapColorTask(
    coverPath: String,
    viewModel: ScreenLockPlayViewModel
) {
    val bitmap = withContext(Dispatchers.IO) {
        CoverBitmapLoader(coverPath, 360, null).load()
    }

    // 第一步：校验原始位图有效性
    if (bitmap == null || bitmap.isRecycled) {
        // 加载默认背景图并做模糊处理（半径 25，缩放 0.8）
        val drawable =
            ContextCompat.getDrawable(appContext, R.drawable.icon_screen_lock_default_bg)
        val bitmapd = (drawable as BitmapDrawable).bitmap

        val blurredBitmap = ScreenLockBlur.scaleAndBlurBitmap(
            context = appContext,
            inputBitmap = bitmapd.copy(Bitmap.Config.ARGB_8888, true),
            radius = 25f,
            scale = 0.8f
        )
        viewModel.queueState.value = ScreenLockState(blurredBitmap)

        // 清除播放状态中的背景渐变
        val updatedPlayerState = viewModel.getPlayerState().copy(
            backgroundColor = null,
        )
        viewModel.playerState.value = updatedPlayerState
        // The early return keeps the palette path from running on a missing or recycled bitmap.
        return
    }
    // Bitmap.copy can return null, and in that case neither state is updated.
    val delegateBitmap: Bitmap? = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    if (delegateBitmap != null) {
        // 第二步：提取颜色
        val builder = androidx.palette.graphics.Palette.Builder(delegateBitmap)
        // At most 16 colors are extracted, and the listener runs once generation finishes.
        builder.maximumColorCount(16)
            .generate(ActionAdapter(viewModel, delegateBitmap))
    }
}
