package app.theme

import j1.i0_2
import j1.k0_2
import j1.l1_2
import j1.p0_2
import j1.q0_2
import kotlin.jvm.internal.l_2

/**
 * 颜色值
 */
data class ColorData(
    // 品牌主色
    val mainColor: p0_2 = p0_2(0xFFFF2A74_00000000uL),

    // 页面背景色
    val backgroundColor: p0_2 = p0_2(0xFF000000_00000000uL),
    // 页面二级背景
    val backgroundColorSecond: p0_2 = p0_2(0xFF262626_00000000uL),
    // 弹窗背景色
    val dialogBackgroundColor: p0_2 = p0_2(0xFF1F1F1F_00000000uL),

    // 一级文本
    val textColorPrimary: p0_2 = p0_2(0xFFFFFFFF_00000000uL),
    // 二级文本
    val textColorSecondary: p0_2 = p0_2(0x99FFFFFF_00000000uL),
    // 正文文本色
    val textColorContent: p0_2 = p0_2(0xCCFFFFFF_00000000uL),
    // 三级文本
    val textColorThird: p0_2 = l_2.b(0x66FFFFFF),

    // 分割线
    val dividerColor: p0_2 = l_2.b(0x1AFFFFFF),
    val dividerColorLight: p0_2 = l_2.b(0x1AFFFFFF),
    val dividerColorPage: p0_2 = l_2.b(0x33FFFFFF),

    val mainBrush: k0_2 = k0_2.a_2.b(
        arrayOf(
            0f to p0_2(0xFFFE11A4_00000000uL),
            1f to p0_2(0xFFFF5D55_00000000uL),
        )
    ),

    // 播放控件背景
    val playBackground: p0_2 = p0_2(0xFF6A394A_00000000uL),
    val playBackgroundBrush: k0_2 = HomeThemes.gradientBrush,

    val rippleColor: p0_2 = p0_2.c,

    // 首页Tab选中渐变色
    val homeTabSelectColor: k0_2 = k0_2.a_2.b(
        arrayOf(
            0f to p0_2(0xFFFF2A74_00000000uL),
            1f to p0_2(0xFFFF2A74_00000000uL),
        )
    ),
    // 音乐Tab选中渐变色
    val musicTabSelectBrush: k0_2 = k0_2.a_2.b(
        arrayOf(
            0f to p0_2(0xFFFFFFFF_00000000uL),
            1f to p0_2(0xFFFFFFFF_00000000uL),
        )
    ),

    // 音乐Tab未选中渐变色
    val musicTabUnSelectBrush: k0_2 = k0_2.a_2.b(
        arrayOf(
            0f to p0_2(0x99FFFFFF_00000000uL),
            1f to p0_2(0x99FFFFFF_00000000uL),
        )
    ),

    // 底Bar渐变色
    val barBrush: k0_2 = k0_2.a_2.a(
        listOf(p0_2(0xFF1F1F1F_00000000uL), p0_2(0xFF1F1F1F_00000000uL)),
        0f,
        0f,
        14
    ),

    // 首页底部广告背景
    val bottomBannerAdBrush: k0_2 = k0_2.a_2.a(
        listOf(p0_2(0xFF1A1A1A_00000000uL), p0_2(0xFF1A1A1A_00000000uL)),
        0f,
        0f,
        14
    ),

    // 播放条背景渐变
    val playBrush: k0_2 = k0_2.a_2.b(
        arrayOf(
            0f to p0_2(0xFFFF2A74_00000000uL),
            1f to p0_2(0xFFD813E0_00000000uL),
        )
    ),

    // 播放条渐变分割线
    val playBarDividerBrush: k0_2 = HomeThemes.gradientBrush,

    val dropdownMenuBackground: p0_2 = p0_2(0xFF383838_00000000uL),

    // 在线搜索引导渐变背景色
    val onlineSearchGuideBrush: k0_2 = k0_2.a_2.b(
        arrayOf(
            0f to p0_2(0xFFFF2A74_00000000uL),
            1f to p0_2(0xFFFF5040_00000000uL),
        )
    ),

    // 首页背景蒙版
    val homeBgMask: p0_2 = p0_2.f,

    val solidTextColor: p0_2 = p0_2(0xFFFFFFFF_00000000uL),

    // 铃声裁剪页背景
    val musicRingtoneCropBg: p0_2 = p0_2.b(p0_2.c, 0.05f),
    val musicRingtoneSelectBg: p0_2 = l_2.b(0x26FF2A74),
    val musicRingtoneCropThumbBrush: k0_2 = l1_2(
        listOf(mainColor, mainColor),
        null,
        0L,
        9187343241974906880L,
        0
    ),

    // 弹窗输入框背景
    val dialogInputBackground: p0_2 = p0_2(0xFF262626_00000000uL),
    val borderColor: p0_2 = p0_2(0xCCFFFFFF_00000000uL),

    val activeTrackColor: p0_2 = p0_2(0xFFFF2A74_00000000uL),
    // 进度条激活渐变
    val activeTrackBrush: Pair<p0_2, p0_2>? = null,
    val inactiveTrackColor: p0_2 = l_2.b(0x1AFFFFFF),

    val thumbColor: p0_2 = p0_2(0xFFFFFFFF_00000000uL),

    val pullDownDivideColor: p0_2 = l_2.b(0x1AFFFFFF),

    val browserSearchBorderColor: p0_2 = p0_2(0xCCFFFFFF_00000000uL),
    // 浏览器搜索框填充色
    val browserSearchFillColor: p0_2 = l_2.b(0x4DFFFFFF),
    // 输入框背景色
    val inputBgColor: p0_2 = l_2.b(0x1AFFFFFF),
    val inputBgColorSecond: p0_2 = p0_2(0xFF1A1A1A_00000000uL),
    val inputTextColor: p0_2 = p0_2(0xFFFFFFFF_00000000uL),
    val inputPlaceHolderColor: p0_2 = l_2.b(0x66FFFFFF),

    val tipsBackgroundColor: p0_2 = p0_2(0xFF1B73E8_00000000uL),

    val dbColor: p0_2 = l_2.b(0x0DFFFFFF),

    // 图标色
    val iconColor: p0_2 = p0_2(0xFFFFFFFF_00000000uL),
    // 图标颜色过滤器
    val iconColorFilter: q0_2? = i0_2(p0_2(0xFFFFFFFF_00000000uL), 5),

    // 网站标识背景色
    val websiteLogoBg: k0_2 = k0_2.a_2.f(
        arrayOf(
            0.0f to p0_2(0xFF3E404F_00000000uL),
            1f to p0_2(0xFF504352_00000000uL),
        )
    ),

    // 关闭按钮颜色过滤器
    val dialogCloseColorFilter: q0_2? = i0_2(
        p0_2.b(p0_2.c, 0.4f),
        5,
    ),
    // 弹窗取消文案色
    val dialogCancelTextColor: p0_2 = l_2.b(0x66FFFFFF),
    // 搜索结果卡片色
    val searchResultCardColor: p0_2 = l_2.b(0x33327EF5),
    // 未选中的描边色
    val unSelectBorderColor: p0_2 = l_2.b(0x33FFFFFF),
    // 选中的纯色
    val selectSolidColor: p0_2 = l_2.b(0x1AFF2A74),
    // 音乐固定条目背景色
    val dorreRixItemBgColor: k0_2 = k0_2.a_2.f(
        arrayOf(
            Pair(0f, p0_2.b(mainColor, 0.16f)),
            Pair(1f, p0_2.b(p0_2.c, 0.1f)),
        )
    ),
    // 高亮文本色，默认为品牌主色
    val highlightTextColor: p0_2 = mainColor,
    val dialogContentBackgroundColorLight: p0_2 = l_2.b(0x0DFFFFFF),
    val dialogContentBackgroundColorDark: p0_2 = p0_2(0xCC000000_00000000uL),
    val mainBtnBrush: k0_2? = null,
    // 网页继续搜索提示背景色
    val webContinueSearchTipsBg: p0_2 = p0_2(0xFF1F1F1F_00000000uL),

    val knobProgressBarTrackColor: p0_2 = l_2.b(0x33FFFFFF),
)
