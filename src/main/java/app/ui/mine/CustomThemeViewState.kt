package app.ui.mine

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

/**
 * 自定义主题的数据封装类
 * @param color 颜色
 * @param alpha 透明度
 * @param blur 模糊
 * @param imagePath 图片地址
 * @param bitmap 背景图片
 * @param showLoading 是否显示加载
 */
data class CustomThemeViewState(
    val actionType: Int,
    val color: Color,
    val alpha: Float,
    val blur: Float,
    val imagePath: String,
    val bitmap: Bitmap?,
    val showLoading: Boolean
)
