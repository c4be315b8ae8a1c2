package app.theme

import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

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
    val textColorThird: Color = Color(0x66FFFFFF),

    // 分割线
    val dividerColor: Color = Color(0x1AFFFFFF),
    val dividerColorLight: Color = Color(0x1AFFFFFF),
    val dividerColorPage: Color = Color(0x33FFFFFF),

    val mainBrush: Brush = Brush.horizontalGradient(
        *arrayOf(
            0f to Color(0xFFFE11A4_00000000uL),
            1f to Color(0xFFFF5D55_00000000uL),
        )
    ),

    // 播放控件背景
    val playBackground: Color = Color(0xFF6A394A_00000000uL),
    val playBackgroundBrush: Brush = HomeThemes.gradientBrush,

    val rippleColor: Color = Color.White,

    // 首页Tab选中渐变色
    val homeTabSelectColor: Brush = Brush.horizontalGradient(
        *arrayOf(
            0f to Color(0xFFFF2A74_00000000uL),
            1f to Color(0xFFFF2A74_00000000uL),
        )
    ),
    // 音乐Tab选中渐变色
    val musicTabSelectBrush: Brush = Brush.horizontalGradient(
        *arrayOf(
            0f to Color(0xFFFFFFFF_00000000uL),
            1f to Color(0xFFFFFFFF_00000000uL),
        )
    ),

    // 音乐Tab未选中渐变色
    val musicTabUnSelectBrush: Brush = Brush.horizontalGradient(
        *arrayOf(
            0f to Color(0x99FFFFFF_00000000uL),
            1f to Color(0x99FFFFFF_00000000uL),
        )
    ),

    // 底Bar渐变色
    val barBrush: Brush = Brush.horizontalGradient(
        listOf(Color(0xFF1F1F1F_00000000uL), Color(0xFF1F1F1F_00000000uL))
    ),

    // 首页底部广告背景
    val bottomBannerAdBrush: Brush = Brush.horizontalGradient(
        listOf(Color(0xFF1A1A1A_00000000uL), Color(0xFF1A1A1A_00000000uL))
    ),

    // 播放条背景渐变
    val playBrush: Brush = Brush.horizontalGradient(
        *arrayOf(
            0f to Color(0xFFFF2A74_00000000uL),
            1f to Color(0xFFD813E0_00000000uL),
        )
    ),

    // 播放条渐变分割线
    val playBarDividerBrush: Brush = HomeThemes.gradientBrush,

    val dropdownMenuBackground: Color = Color(0xFF383838_00000000uL),

    // 在线搜索引导渐变背景色
    val onlineSearchGuideBrush: Brush = Brush.horizontalGradient(
        *arrayOf(
            0f to Color(0xFFFF2A74_00000000uL),
            1f to Color(0xFFFF5040_00000000uL),
        )
    ),

    // 首页背景蒙版
    val homeBgMask: Color = Color.Transparent,

    val solidTextColor: Color = Color(0xFFFFFFFF_00000000uL),

    // 铃声裁剪页背景
    val musicRingtoneCropBg: Color = Color.White.copy(alpha = 0.05f),
    val musicRingtoneSelectBg: Color = Color(0x26FF2A74),
    val musicRingtoneCropThumbBrush: Brush = Brush.linearGradient(
        listOf(mainColor, mainColor)
    ),

    // 弹窗输入框背景
    val dialogInputBackground: Color = Color(0xFF262626_00000000uL),
    val borderColor: Color = Color(0xCCFFFFFF_00000000uL),

    val activeTrackColor: Color = Color(0xFFFF2A74_00000000uL),
    // 进度条激活渐变
    val activeTrackBrush: Pair<Color, Color>? = null,
    val inactiveTrackColor: Color = Color(0x1AFFFFFF),

    val thumbColor: Color = Color(0xFFFFFFFF_00000000uL),

    val pullDownDivideColor: Color = Color(0x1AFFFFFF),

    val browserSearchBorderColor: Color = Color(0xCCFFFFFF_00000000uL),
    // 浏览器搜索框填充色
    val browserSearchFillColor: Color = Color(0x4DFFFFFF),
    // 输入框背景色
    val inputBgColor: Color = Color(0x1AFFFFFF),
    val inputBgColorSecond: Color = Color(0xFF1A1A1A_00000000uL),
    val inputTextColor: Color = Color(0xFFFFFFFF_00000000uL),
    val inputPlaceHolderColor: Color = Color(0x66FFFFFF),

    val tipsBackgroundColor: Color = Color(0xFF1B73E8_00000000uL),

    val dbColor: Color = Color(0x0DFFFFFF),

    // 图标色
    val iconColor: Color = Color(0xFFFFFFFF_00000000uL),
    // 图标颜色过滤器
    val iconColorFilter: ColorFilter? = BlendModeColorFilter(Color(0xFFFFFFFF_00000000uL), BlendMode.SrcIn),

    // 网站标识背景色
    val websiteLogoBg: Brush = Brush.verticalGradient(
        *arrayOf(
            0.0f to Color(0xFF3E404F_00000000uL),
            1f to Color(0xFF504352_00000000uL),
        )
    ),

    // 关闭按钮颜色过滤器
    val dialogCloseColorFilter: ColorFilter? = BlendModeColorFilter(
        Color.White.copy(alpha = 0.4f),
        BlendMode.SrcIn,
    ),
    // 弹窗取消文案色
    val dialogCancelTextColor: Color = Color(0x66FFFFFF),
    // 搜索结果卡片色
    val searchResultCardColor: Color = Color(0x33327EF5),
    // 未选中的描边色
    val unSelectBorderColor: Color = Color(0x33FFFFFF),
    // 选中的纯色
    val selectSolidColor: Color = Color(0x1AFF2A74),
    // 音乐固定条目背景色
    val dorreRixItemBgColor: Brush = Brush.verticalGradient(
        *arrayOf(
            Pair(0f, mainColor.copy(alpha = 0.16f)),
            Pair(1f, Color.White.copy(alpha = 0.1f)),
        )
    ),
    // 高亮文本色，默认为品牌主色
    val highlightTextColor: Color = mainColor,
    val dialogContentBackgroundColorLight: Color = Color(0x0DFFFFFF),
    val dialogContentBackgroundColorDark: Color = Color(0xCC000000_00000000uL),
    val mainBtnBrush: Brush? = null,
    // 网页继续搜索提示背景色
    val webContinueSearchTipsBg: Color = Color(0xFF1F1F1F_00000000uL),

    val knobProgressBarTrackColor: Color = Color(0x33FFFFFF),
) {
    /*
     * The screens read these colours under other names too; each one is the same colour as the
     * field it returns.
     */
    val primary: Color get() = mainColor
    val primaryColor: Color get() = mainColor
    val accent: Color get() = mainColor
    val accentColor: Color get() = mainColor
    val colorAccent: Color get() = mainColor
    val color: Color get() = mainColor
    val highlight: Color get() = mainColor
    val highlightColor: Color get() = mainColor
    val selectedColor: Color get() = mainColor
    val titleColorActive: Color get() = mainColor
    val thumb: Color get() = thumbColor
    val sliderThumb: Color get() = thumbColor
    val accentText: Color get() = highlightTextColor
    val highlightText: Color get() = highlightTextColor
    val textHighlight: Color get() = highlightTextColor
    val linkColor: Color get() = highlightTextColor
    val background: Color get() = backgroundColor
    val listBackground: Color get() = backgroundColor
    val bgPrimary: Color get() = backgroundColor
    val bgSecondary: Color get() = backgroundColorSecond
    val cardBackground: Color get() = backgroundColorSecond
    val panelBackground: Color get() = backgroundColorSecond
    val itemBackground: Color get() = backgroundColorSecond
    val surface: Color get() = backgroundColorSecond
    val surfaceBackground: Color get() = backgroundColorSecond
    val controlBackground: Color get() = backgroundColorSecond
    val buttonBackground: Color get() = backgroundColorSecond
    val checkBackground: Color get() = backgroundColorSecond
    val indicatorBackground: Color get() = backgroundColorSecond
    val tagBackground: Color get() = backgroundColorSecond
    val secondary: Color get() = backgroundColorSecond
    val dialogBackground: Color get() = dialogBackgroundColor
    val popupBackground: Color get() = dialogBackgroundColor
    val sheetBackground: Color get() = dialogBackgroundColor
    val bannerBackground: Color get() = dialogBackgroundColor
    val backgroundMask: Color get() = homeBgMask
    val textPrimary: Color get() = textColorPrimary
    val primaryText: Color get() = textColorPrimary
    val mainText: Color get() = textColorPrimary
    val textColor: Color get() = textColorPrimary
    val titleText: Color get() = textColorPrimary
    val titleTextColor: Color get() = textColorPrimary
    val titleColor: Color get() = textColorPrimary
    val textTitle: Color get() = textColorPrimary
    val font1: Color get() = textColorPrimary
    val bodyText: Color get() = textColorPrimary
    val optionText: Color get() = textColorPrimary
    val tagText: Color get() = textColorPrimary
    val textOnPrimary: Color get() = solidTextColor
    val onPrimary: Color get() = solidTextColor
    val tipsText: Color get() = solidTextColor
    val iconTint: Color get() = iconColor
    val buttonTint: Color get() = iconColor
    val textSecondary: Color get() = textColorSecondary
    val secondaryText: Color get() = textColorSecondary
    val secondText: Color get() = textColorSecondary
    val subtitleColor: Color get() = textColorSecondary
    val labelText: Color get() = textColorSecondary
    val titleColorInactive: Color get() = textColorSecondary
    val unselectedColor: Color get() = textColorSecondary
    val inactiveColor: Color get() = textColorSecondary
    val textContent: Color get() = textColorContent
    val contentText: Color get() = textColorContent
    val textTertiary: Color get() = textColorThird
    val tertiary: Color get() = textColorThird
    val hintText: Color get() = textColorThird
    val textHint: Color get() = textColorThird
    val hintColor: Color get() = textColorThird
    val hintTextColor: Color get() = textColorThird
    val cancelText: Color get() = dialogCancelTextColor
    val dialogCancelText: Color get() = dialogCancelTextColor
    val inputHintAlt: Color get() = inputPlaceHolderColor
    val inputTextAlt: Color get() = inputTextColor
    val divider: Color get() = dividerColor
    val contentDivider: Color get() = dividerColorPage
    val lineColor: Color get() = dividerColor
    val border: Color get() = borderColor
    val inputBackground: Color get() = inputBgColor
    val searchBackground: Color get() = inputBgColor
    val searchBoxColor: Color get() = inputBgColor
    val selectableBackground: Color get() = inputBgColor
    val progressTrack: Color get() = inactiveTrackColor
    val sliderTrack: Color get() = inactiveTrackColor
    val sliderTrackInactive: Color get() = inactiveTrackColor
    val sliderTick: Color get() = activeTrackColor
    val tipsBackground: Color get() = tipsBackgroundColor
    val tipBackground: Color get() = tipsBackgroundColor
    val highlightBackground: Color get() = selectSolidColor
    val selectedRange: Color get() = selectSolidColor
    val shadowColor: Color get() = Color.Black
    val waveform: Color get() = mainColor
    val coverPlaceholder: Color get() = backgroundColorSecond
    val imagePlaceholder: Color get() = backgroundColorSecond
    val backgroundBrush: Brush get() = playBackgroundBrush
    val selectedTabBrush: Brush get() = musicTabSelectBrush
    val unselectedTabBrush: Brush get() = musicTabUnSelectBrush
    val visualizerBrush: Brush get() = mainBrush
    val primaryGradient: Pair<Color, Color>? get() = activeTrackBrush
    val gradientColors: Pair<Color, Color>? get() = activeTrackBrush
    val closeIconColorFilter: ColorFilter? get() = dialogCloseColorFilter
}
