package app.theme

import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorKt

/**
 * 颜色值
 */
data class ColorData(
    // 品牌主色
    val mainColor: Color = Color(0xFFFF2A74_00000000uL),

    // 页面背景色
    val backgroundColor: Color = Color(0xFF000000_00000000uL),
    // 页面二级背景
    val backgroundColorSecond: Color = Color(0xFF262626_00000000uL),
    // 弹窗背景色
    val dialogBackgroundColor: Color = Color(0xFF1F1F1F_00000000uL),

    // 一级文本
    val textColorPrimary: Color = Color(0xFFFFFFFF_00000000uL),
    // 二级文本
    val textColorSecondary: Color = Color(0x99FFFFFF_00000000uL),
    // 正文文本色
    val textColorContent: Color = Color(0xCCFFFFFF_00000000uL),
    // 三级文本
    val textColorThird: Color = ColorKt.b(0x66FFFFFF),

    // 分割线
    val dividerColor: Color = ColorKt.b(0x1AFFFFFF),
    val dividerColorLight: Color = ColorKt.b(0x1AFFFFFF),
    val dividerColorPage: Color = ColorKt.b(0x33FFFFFF),

    val mainBrush: Brush = Brush.Companion.b(
        arrayOf(
            0f to Color(0xFFFE11A4_00000000uL),
            1f to Color(0xFFFF5D55_00000000uL),
        )
    ),

    // 播放控件背景
    val playBackground: Color = Color(0xFF6A394A_00000000uL),
    val playBackgroundBrush: Brush = HomeThemes.gradientBrush,

    val rippleColor: Color = Color.c,

    // 首页Tab选中渐变色
    val homeTabSelectColor: Brush = Brush.Companion.b(
        arrayOf(
            0f to Color(0xFFFF2A74_00000000uL),
            1f to Color(0xFFFF2A74_00000000uL),
        )
    ),
    // 音乐Tab选中渐变色
    val musicTabSelectBrush: Brush = Brush.Companion.b(
        arrayOf(
            0f to Color(0xFFFFFFFF_00000000uL),
            1f to Color(0xFFFFFFFF_00000000uL),
        )
    ),

    // 音乐Tab未选中渐变色
    val musicTabUnSelectBrush: Brush = Brush.Companion.b(
        arrayOf(
            0f to Color(0x99FFFFFF_00000000uL),
            1f to Color(0x99FFFFFF_00000000uL),
        )
    ),

    // 底Bar渐变色
    val barBrush: Brush = Brush.Companion.a(
        listOf(Color(0xFF1F1F1F_00000000uL), Color(0xFF1F1F1F_00000000uL)),
        0f,
        0f,
        14
    ),

    // 首页底部广告背景
    val bottomBannerAdBrush: Brush = Brush.Companion.a(
        listOf(Color(0xFF1A1A1A_00000000uL), Color(0xFF1A1A1A_00000000uL)),
        0f,
        0f,
        14
    ),

    // 播放条背景渐变
    val playBrush: Brush = Brush.Companion.b(
        arrayOf(
            0f to Color(0xFFFF2A74_00000000uL),
            1f to Color(0xFFD813E0_00000000uL),
        )
    ),

    // 播放条渐变分割线
    val playBarDividerBrush: Brush = HomeThemes.gradientBrush,

    val dropdownMenuBackground: Color = Color(0xFF383838_00000000uL),

    // 在线搜索引导渐变背景色
    val onlineSearchGuideBrush: Brush = Brush.Companion.b(
        arrayOf(
            0f to Color(0xFFFF2A74_00000000uL),
            1f to Color(0xFFFF5040_00000000uL),
        )
    ),

    // 首页背景蒙版
    val homeBgMask: Color = Color.f,

    val solidTextColor: Color = Color(0xFFFFFFFF_00000000uL),

    // 铃声裁剪页背景
    val musicRingtoneCropBg: Color = Color.b(Color.c, 0.05f),
    val musicRingtoneSelectBg: Color = ColorKt.b(0x26FF2A74),
    val musicRingtoneCropThumbBrush: Brush = LinearGradient(
        listOf(mainColor, mainColor),
        null,
        0L,
        9187343241974906880L,
        0
    ),

    // 弹窗输入框背景
    val dialogInputBackground: Color = Color(0xFF262626_00000000uL),
    val borderColor: Color = Color(0xCCFFFFFF_00000000uL),

    val activeTrackColor: Color = Color(0xFFFF2A74_00000000uL),
    // 进度条激活渐变
    val activeTrackBrush: Pair<Color, Color>? = null,
    val inactiveTrackColor: Color = ColorKt.b(0x1AFFFFFF),

    val thumbColor: Color = Color(0xFFFFFFFF_00000000uL),

    val pullDownDivideColor: Color = ColorKt.b(0x1AFFFFFF),

    val browserSearchBorderColor: Color = Color(0xCCFFFFFF_00000000uL),
    // 浏览器搜索框填充色
    val browserSearchFillColor: Color = ColorKt.b(0x4DFFFFFF),
    // 输入框背景色
    val inputBgColor: Color = ColorKt.b(0x1AFFFFFF),
    val inputBgColorSecond: Color = Color(0xFF1A1A1A_00000000uL),
    val inputTextColor: Color = Color(0xFFFFFFFF_00000000uL),
    val inputPlaceHolderColor: Color = ColorKt.b(0x66FFFFFF),

    val tipsBackgroundColor: Color = Color(0xFF1B73E8_00000000uL),

    val dbColor: Color = ColorKt.b(0x0DFFFFFF),

    // 图标色
    val iconColor: Color = Color(0xFFFFFFFF_00000000uL),
    // 图标颜色过滤器
    val iconColorFilter: ColorFilter? = BlendModeColorFilter(Color(0xFFFFFFFF_00000000uL), 5),

    // 网站标识背景色
    val websiteLogoBg: Brush = Brush.Companion.f(
        arrayOf(
            0.0f to Color(0xFF3E404F_00000000uL),
            1f to Color(0xFF504352_00000000uL),
        )
    ),

    // 关闭按钮颜色过滤器
    val dialogCloseColorFilter: ColorFilter? = BlendModeColorFilter(
        Color.b(Color.c, 0.4f),
        5,
    ),
    // 弹窗取消文案色
    val dialogCancelTextColor: Color = ColorKt.b(0x66FFFFFF),
    // 搜索结果卡片色
    val searchResultCardColor: Color = ColorKt.b(0x33327EF5),
    // 未选中的描边色
    val unSelectBorderColor: Color = ColorKt.b(0x33FFFFFF),
    // 选中的纯色
    val selectSolidColor: Color = ColorKt.b(0x1AFF2A74),
    // 音乐固定条目背景色
    val dorreRixItemBgColor: Brush = Brush.Companion.f(
        arrayOf(
            Pair(0f, Color.b(mainColor, 0.16f)),
            Pair(1f, Color.b(Color.c, 0.1f)),
        )
    ),
    // 高亮文本色，默认为品牌主色
    val highlightTextColor: Color = mainColor,
    val dialogContentBackgroundColorLight: Color = ColorKt.b(0x0DFFFFFF),
    val dialogContentBackgroundColorDark: Color = Color(0xCC000000_00000000uL),
    val mainBtnBrush: Brush? = null,
    // 网页继续搜索提示背景色
    val webContinueSearchTipsBg: Color = Color(0xFF1F1F1F_00000000uL),

    val knobProgressBarTrackColor: Color = ColorKt.b(0x33FFFFFF),
)
