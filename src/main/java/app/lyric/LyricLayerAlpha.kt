package app.lyric

import androidx.compose.ui.graphics.GraphicsLayerScope

// 透明度略小于 1，使内容绘制在离屏图层中，边缘的 DstIn 混合只作用于该图层。
internal val LyricLayerAlpha: GraphicsLayerScope.() -> Unit = { alpha = 0.99F }
