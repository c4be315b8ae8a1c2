/*
 * Defines seven home-screen themes, each a ThemeData that combines a ColorData palette with an
 * AssertData set of drawable resource IDs and a few tab sizing values. Each theme sits in its own
 * Kotlin Lazy, so nothing is built until a caller reads .value. With the default synchronized
 * mode, that first read builds the instance once and every later read returns the same one. Themes
 * pass only the ColorData and AssertData fields they change, and every field left out takes its
 * constructor default. The isH5Ui flag is true only for thirdTheme and sixthTheme, which are also
 * the only two that set text colors and a dialog background.
 */
package app.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import com.raldanor.musicplayer.R
import app.theme.variants.AssertData
import app.theme.variants.ColorData
import app.theme.variants.ThemeData

/**
 * Singleton holder with no lookup or selection logic, so callers pick a theme by reading one of
 * these properties. Creating the object builds only the gradientBrush and the Lazy wrappers. No
 * ThemeData is built at that point, and building one theme never builds another, because each
 * lambda uses only constants.
 */
object HomeThemes {

    /**
     * Both color stops are Color.Transparent, so anything painted with this brush shows nothing,
     * even though it is still a real Brush. Unlike the themes it is a plain value, built as soon
     * as HomeThemes is first touched. The listOf overload spreads its colors evenly from the left
     * edge to the right edge.
     */
    val gradientBrush = Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))

    /**
     * Declared with = rather than by, so the property type is Lazy<ThemeData>, not ThemeData.
     * Callers must read .value, and isInitialized() reports whether it has been built yet. The
     * same holds for every theme below.
     */
    val defaultTheme = lazy {
        // ColorData() and AssertData() get no arguments, so every value here comes from their
        // parameter defaults. Changing one of those defaults therefore changes this theme. It also
        // changes every field that the six other themes leave out.
        ThemeData(
            isH5Ui = false,
            colorData = ColorData(),
            assertData = AssertData()
        )
    }

    /**
     * Colors are ARGB longs, where the top byte is alpha and 0xFF means opaque. For example,
     * 0x99FFFFFF in disabledButtonBrush is white at 153/255, about 60% opacity. Brushes with two
     * identical stops, such as tabIndicatorBrush, paint one flat color but keep the Brush type the
     * field expects. Three-stop brushes put their middle color at 0.5 of the width. In
     * dividerBrush that means white at alpha 0.2 in the middle, fading to transparent at both
     * edges.
     */
    val secondTheme = lazy {
        // Each asset entry is a drawable ID from R.drawable. icon_album_default_cover and
        // icon_album_default_fail point at the same image, and so do the playlist and song-list
        // default pictures. icon_folder_tint uses the same 0xFFFE2AFF as primaryColor.
        // ColorFilter.tint defaults to BlendMode.SrcIn, so the folder icon takes that color and
        // keeps only its own alpha. icon_playlist_icon_top_2 is reused unchanged by the fourth,
        // fifth and seventh themes.
        ThemeData(
            isH5Ui = false,
            colorData = ColorData(
                primaryColor = Color(0xFFFE2AFF),
                backgroundColor = Color(0xFF261F29),
                primaryBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF4DA6FF)
                ),
                cardColor = Color(0xFF1D0945),
                tabIndicatorBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFFFE2AFF)
                ),
                buttonBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFFFF24AC)
                ),
                disabledButtonBrush = Brush.horizontalGradient(
                    0.0f to Color(0x99FFFFFF),
                    1.0f to Color(0x99FFFFFF)
                ),
                progressBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF1A151A),
                    0.5f to Color(0xFF4C0C4C),
                    1.0f to Color(0xFF171317)
                ),
                bottomBarBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF171317),
                    0.5f to Color(0xFF2C152C),
                    1.0f to Color(0xFF171317)
                ),
                highlightBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFF33E7),
                    1.0f to Color(0xFF2FAFFF)
                ),
                dividerBrush = Brush.horizontalGradient(
                    0.0f to Color.Transparent,
                    0.5f to Color.White.copy(alpha = 0.2f),
                    1.0f to Color.Transparent
                ),
                scrimColor = Color.Black.copy(alpha = 0.7f),
                accentColor = Color(0xFFFE2AFF),
            ),
            assertData = AssertData(
                icon_home_logo = R.drawable.icon_home_logo_second,
                iconHomePlayAll = R.drawable.icon_play_all_2,
                icon_home_bg = R.drawable.icon_home_bg_2,
                raw_audio_equalizer_lottie = -1,
                categoryTabTipMax = 12f,
                categoryTabTipHeight = 20f,
                icon_folder = R.drawable.icon_folder_2,
                icon_folder_tint = ColorFilter.tint(Color(0xFFFE2AFF)),
                playListItemDefaultPic = R.drawable.icon_playlist_default_2,
                songListItemItemDefaultPic = R.drawable.icon_playlist_default_2,
                icon_favorite = R.drawable.icon_favorite_2,
                icon_recently = R.drawable.icon_recently_2,
                icon_lyrics = R.drawable.icon_playlist_lyrics_2,
                icon_playlist_icon_top = R.drawable.icon_playlist_icon_top_2,
                icon_album_default_cover = R.drawable.icon_album_cover_2,
                icon_album_default_fail = R.drawable.icon_album_cover_2,
                icon_play_music = R.drawable.icon_play_music_2,
            )
        )
    }

    /**
     * Light palette on a 0xFFD3EFFF background. Many fields reuse the RGB 004C81 at different
     * alphas: 0x99 is about 60%, 0xCC is 80%, 0x33 is 20% and 0x66 is 40%. Editing that base color
     * therefore means changing every one of those entries, including the tint filters and
     * switchTrackColor. bottomBarBrush uses the listOf form, so its two colors sit at the left and
     * right edges. sheetBrush and dialogBrush are vertical gradients with equal stops, which paint
     * a flat fill.
     */
    val thirdTheme = lazy {
        // icon_folder is not passed, so this theme shows AssertData's default folder drawable,
        // tinted with 004C81 by icon_folder_tint. It also leaves out icon_playlist_icon_top.
        // categoryTabCenter is true only here and in sixthTheme. icon_switch_off_2,
        // icon_battery_permission_2 and icon_music_empty_new are shared with sixthTheme.
        // icon_secondary_tint paints white at alpha 0xCC (80%).
        ThemeData(
            isH5Ui = true,
            colorData = ColorData(
                primaryColor = Color(0xFF004C81),
                titleTextColor = Color(0xFFD3EFFF),
                bodyTextColor = Color(0xFFD3EFFF),
                backgroundColor = Color(0xFFD3EFFF),
                surfaceColor = Color(0xFF004C81),
                secondaryTextColor = Color(0x99004C81),
                hintTextColor = Color(0xCC004C81),
                disabledTextColor = Color(0x99004C81),
                dividerColor = Color(0x33004C81),
                borderColor = Color(0x1AFFFFFF),
                pressedColor = Color(0x33004C81),
                primaryBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF1FA3FF),
                    1.0f to Color(0xFF17D8FF)
                ),
                cardColor = Color(0x991DBDFF),
                tabIndicatorBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFFFFFF),
                    1.0f to Color(0xFFFFFFFF)
                ),
                buttonBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF004C81),
                    1.0f to Color(0xFF004C81)
                ),
                disabledButtonBrush = Brush.horizontalGradient(
                    0.0f to Color(0x99004C81),
                    1.0f to Color(0x99004C81)
                ),
                progressBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF7082F2),
                    0.5f to Color(0xFF3CACE6),
                    1.0f to Color(0xFF7082F2)
                ),
                bottomBarBrush = Brush.horizontalGradient(
                    listOf(Color(0xFF1A6293), Color(0xFF1C86C4))
                ),
                highlightBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF00D7FF),
                    1.0f to Color(0xFF0095FF)
                ),
                dividerBrush = Brush.horizontalGradient(
                    0.0f to Color.Transparent,
                    0.5f to Color.White.copy(alpha = 0.2f),
                    1.0f to Color.Transparent
                ),
                iconColor = Color(0xFFD3EFFF),
                rippleColor = Color(0xE6FFFFFF),
                selectedItemColor = Color(0x4D3FB8FF),
                switchThumbColor = Color(0xCCFFFFFF),
                switchTrackColor = Color(0xCC004C81),
                accentColor = Color(0xFF00A1FF),
                inputBackgroundColor = Color(0x1A000000),
                searchBarColor = Color(0x1A000000),
                itemBackgroundColor = Color.Transparent,
                chipColor = Color(0x66004C81),
                tagColor = Color(0x66004C81),
                badgeTextColor = Color(0xFFFFFFFF),
                menuTextColor = Color(0xFFD3EFFF),
                placeholderColor = Color(0x33004C81),
                iconColorFilter = ColorFilter.tint(Color(0xFF004C81)),
                sheetBrush = Brush.verticalGradient(
                    0.0f to Color(0x66000000),
                    1.0f to Color(0x66000000)
                ),
                secondaryIconColorFilter = ColorFilter.tint(Color(0xFF004C81)),
                subtitleColor = Color(0x99004C81),
                dialogBackgroundColor = Color(0xFFD3EFFF),
                dialogDividerColor = Color(0x99004C81),
                linkColor = Color(0xFF00A1FF),
                dialogBrush = Brush.verticalGradient(
                    0.0f to Color(0xFFD3EFFF),
                    1.0f to Color(0xFFD3EFFF)
                ),
                checkedColor = Color(0xFF00A1FF),
                shadowColor = Color(0x0D000000),
                overlayColor = Color(0x1A000000),
                navigationBarColor = Color(0xFFD3EFFF),
                statusBarColor = Color(0x99004C81),
            ),
            assertData = AssertData(
                icon_home_logo = R.drawable.icon_home_logo_third,
                iconHomePlayAll = R.drawable.icon_play_all_3,
                icon_home_bg = R.drawable.icon_home_bg_3,
                raw_audio_equalizer_lottie = -1,
                categoryTabCenter = true,
                categoryTabTipMax = 12f,
                categoryTabTipHeight = 20f,
                icon_folder_tint = ColorFilter.tint(Color(0xFF004C81)),
                playListItemDefaultPic = R.drawable.icon_playlist_default_3,
                songListItemItemDefaultPic = R.drawable.icon_playlist_default_3,
                icon_favorite = R.drawable.icon_favorite_3,
                icon_recently = R.drawable.icon_recently_3,
                icon_lyrics = R.drawable.icon_playlist_lyrics_3,
                icon_album_default_cover = R.drawable.icon_album_cover_3,
                icon_album_default_fail = R.drawable.icon_album_cover_3,
                icon_play_music = R.drawable.icon_play_music_3,
                icon_music_empty = R.drawable.icon_music_empty_new,
                icon_secondary_tint = ColorFilter.tint(Color(0xCCFFFFFF)),
                icon_switch_on = R.drawable.icon_switch_on_2,
                icon_switch_off = R.drawable.icon_switch_off_2,
                icon_playlist_add = R.drawable.icon_playlist_add_2,
                icon_battery_permission = R.drawable.icon_battery_permission_2,
            )
        )
    }

    /**
     * backgroundColor, disabledButtonBrush and dividerBrush are not set, so those come from
     * ColorData's defaults. primaryBrush, buttonBrush and highlightBrush each repeat the same
     * 0xFFFF191A to 0xFFFF5100 gradient, so a color change has to be made in all three.
     * bottomBarBrush lists opaque black twice, which gives a flat black bar. sheetBrush is white
     * at alpha 0x1A, 26/255 or about 10%, and fifthTheme and seventhTheme repeat it exactly.
     */
    val fourthTheme = lazy {
        // icon_switch_on is set but icon_switch_off is not, so the off state uses AssertData's
        // default drawable. icon_website_default_4 is also used by fifthTheme, and
        // icon_playlist_icon_top_2 comes from the second theme's set.
        ThemeData(
            isH5Ui = false,
            colorData = ColorData(
                primaryColor = Color(0xFFFF1F17),
                primaryBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFF191A),
                    1.0f to Color(0xFFFF5100)
                ),
                cardColor = Color(0xFF282828),
                tabIndicatorBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFFFFFF),
                    1.0f to Color(0xFFFFFFFF)
                ),
                buttonBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFF191A),
                    1.0f to Color(0xFFFF5100)
                ),
                progressBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF2B2B2B),
                    1.0f to Color(0xFF545454)
                ),
                bottomBarBrush = Brush.horizontalGradient(
                    listOf(Color(0xFF000000), Color(0xFF000000))
                ),
                highlightBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFF191A),
                    1.0f to Color(0xFFFF5100)
                ),
                scrimColor = Color.Black.copy(alpha = 0.7f),
                accentColor = Color(0xFFFF1F17),
                sheetBrush = Brush.verticalGradient(
                    0.0f to Color(0x1AFFFFFF),
                    1.0f to Color(0x1AFFFFFF)
                ),
            ),
            assertData = AssertData(
                icon_home_logo = R.drawable.icon_home_logo_fourth,
                iconHomePlayAll = R.drawable.icon_play_all_4,
                icon_home_bg = R.drawable.icon_home_bg_4,
                raw_audio_equalizer_lottie = -1,
                categoryTabTipMax = 12f,
                categoryTabTipHeight = 20f,
                icon_folder = R.drawable.icon_folder_4,
                icon_folder_tint = ColorFilter.tint(Color(0xFFFF1F17)),
                playListItemDefaultPic = R.drawable.icon_playlist_default_4,
                songListItemItemDefaultPic = R.drawable.icon_playlist_default_4,
                icon_favorite = R.drawable.icon_favorite_4,
                icon_recently = R.drawable.icon_recently_4,
                icon_lyrics = R.drawable.icon_playlist_lyrics_4,
                icon_playlist_icon_top = R.drawable.icon_playlist_icon_top_2,
                icon_album_default_cover = R.drawable.icon_album_cover_4,
                icon_album_default_fail = R.drawable.icon_album_cover_4,
                icon_play_music = R.drawable.icon_play_music_4,
                icon_switch_on = R.drawable.icon_switch_on_4,
                icon_website_default = R.drawable.icon_website_default_4,
            )
        )
    }

    /**
     * Both backgroundColor and a top-to-bottom backgroundBrush are set, from 0xFF6E15AC at the top
     * to 0xFF0E2366 at the bottom. In playerBrush, Compose resolves Float.POSITIVE_INFINITY
     * coordinates to the drawing area's width or height. On a 300 by 200 area, the start becomes
     * (0, 200) and the end becomes (300, 0). gradientColors is a Pair holding the same two
     * endpoints as primaryBrush and miniPlayerBrush, so all three must be edited together.
     * scrimColor is black at 0.8.
     */
    val fifthTheme = lazy {
        // icon_home_bg points at a pic_home_bg drawable, as it also does in sixthTheme and
        // seventhTheme. This theme supplies its own check, radio-button and dialog play/pause
        // drawables. icon_website_default_4 is borrowed from fourthTheme's set.
        ThemeData(
            isH5Ui = false,
            colorData = ColorData(
                primaryColor = Color(0xFF8D82FF),
                backgroundColor = Color(0xFF110C3F),
                primaryBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF11C8FE)
                ),
                backgroundBrush = Brush.verticalGradient(
                    0.0f to Color(0xFF6E15AC),
                    1.0f to Color(0xFF0E2366)
                ),
                tabIndicatorBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF11C8FE)
                ),
                buttonBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF11C8FE)
                ),
                progressBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF8C0099),
                    1.0f to Color(0xFF0063F4)
                ),
                bottomBarBrush = Brush.horizontalGradient(
                    listOf(Color(0xFF0B0B10), Color(0xFF0B0B10))
                ),
                highlightBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF11C8FE)
                ),
                dividerBrush = Brush.horizontalGradient(
                    0.0f to Color.Transparent,
                    0.5f to Color.White.copy(alpha = 0.2f),
                    1.0f to Color.Transparent
                ),
                scrimColor = Color.Black.copy(alpha = 0.8f),
                selectedItemColor = Color(0x26FF1F17),
                // Diagonal from the bottom-left to the top-right corner
                playerBrush = Brush.linearGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF11C8FE),
                    start = Offset(0.0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0.0f)
                ),
                accentColor = Color(0xFF8D82FF),
                gradientColors = Color(0xFFFE2AFF) to Color(0xFF11C8FE),
                sheetBrush = Brush.verticalGradient(
                    0.0f to Color(0x1AFFFFFF),
                    1.0f to Color(0x1AFFFFFF)
                ),
                miniPlayerBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFFE2AFF),
                    1.0f to Color(0xFF11C8FE)
                ),
            ),
            assertData = AssertData(
                icon_home_logo = R.drawable.icon_home_logo_5,
                iconHomePlayAll = R.drawable.icon_play_all_5,
                icon_home_bg = R.drawable.pic_home_bg_5,
                raw_audio_equalizer_lottie = -1,
                categoryTabTipMax = 12f,
                categoryTabTipHeight = 20f,
                icon_folder = R.drawable.icon_folder_5,
                icon_folder_tint = ColorFilter.tint(Color(0xFF8D82FF)),
                playListItemDefaultPic = R.drawable.icon_playlist_default_5,
                songListItemItemDefaultPic = R.drawable.icon_playlist_default_5,
                icon_favorite = R.drawable.icon_favorite_5,
                icon_recently = R.drawable.icon_recently_5,
                icon_lyrics = R.drawable.icon_lyrics_5,
                icon_playlist_icon_top = R.drawable.icon_playlist_icon_top_2,
                icon_album_default_cover = R.drawable.icon_album_cover_5,
                icon_album_default_fail = R.drawable.icon_album_cover_5,
                icon_check = R.drawable.icon_check_5,
                icon_play_music = R.drawable.icon_play_music_5,
                icon_switch_on = R.drawable.icon_switch_on_5,
                icon_website_default = R.drawable.icon_website_default_4,
                icon_radio_btn_check = R.drawable.icon_radio_btn_check_5,
                icon_dialog_play = R.drawable.icon_dialog_play_5,
                icon_dialog_pause = R.drawable.icon_dialog_pause_5,
            )
        )
    }

    /**
     * Green palette on a near-white 0xFFF0FFF7 background, with isH5Ui true. Many fields reuse RGB
     * 07641E or 00330D at low alpha. For example, 0x33 is about 20% and 0x0D is about 5% for
     * rippleColor and placeholderColor. Unlike the other themes, dividerBrush peaks at 0x99FFFFFF
     * (60% white) instead of white at 0.2. primaryBrush, tabIndicatorBrush and highlightBrush each
     * have two stops of 0xFF00C46F, so they paint flat green. secondaryIconColorFilter tints to
     * black at alpha 0.2.
     */
    val sixthTheme = lazy {
        // categoryTabTipMax is 8f here, while every other explicit theme passes 12f.
        // categoryTabTipHeight stays 20f in all of them. icon_tint and dialog_icon_tint use the
        // same 0xFF00C46F as primaryColor. icon_secondary_tint uses that green at alpha 0x4D,
        // 77/255 or about 30%. icon_switch_off_2 and icon_battery_permission_2 are the same
        // drawables thirdTheme uses.
        ThemeData(
            isH5Ui = true,
            colorData = ColorData(
                primaryColor = Color(0xFF00C46F),
                titleTextColor = Color(0xFFF0FFF7),
                bodyTextColor = Color(0xFFF0FFF7),
                backgroundColor = Color(0xFFF0FFF7),
                surfaceColor = Color(0xFF00330D),
                secondaryTextColor = Color(0x6600330D),
                hintTextColor = Color(0xCC00330D),
                disabledTextColor = Color(0x6600330D),
                dividerColor = Color(0x3307641E),
                borderColor = Color(0x3307641E),
                pressedColor = Color(0x3307641E),
                primaryBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF00C46F),
                    1.0f to Color(0xFF00C46F)
                ),
                backgroundBrush = Brush.verticalGradient(
                    0.0f to Color(0xFF0B6240),
                    1.0f to Color(0xFE1D6D41)
                ),
                tabIndicatorBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF00C46F),
                    1.0f to Color(0xFF00C46F)
                ),
                buttonBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF00330D),
                    1.0f to Color(0xFF00330D)
                ),
                disabledButtonBrush = Brush.horizontalGradient(
                    0.0f to Color(0x9900330D),
                    1.0f to Color(0x9900330D)
                ),
                progressBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFFB1F5D8),
                    1.0f to Color(0xFFD8FFCE)
                ),
                bottomBarBrush = Brush.horizontalGradient(
                    listOf(Color(0xFFD8FFCE), Color(0xFFD8FFCE))
                ),
                highlightBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF00C46F),
                    1.0f to Color(0xFF00C46F)
                ),
                dividerBrush = Brush.horizontalGradient(
                    0.0f to Color.Transparent,
                    0.5f to Color(0x99FFFFFF),
                    1.0f to Color.Transparent
                ),
                iconColor = Color(0xFFF0FFF7),
                rippleColor = Color(0x0D07641E),
                selectedItemColor = Color(0x2600C46F),
                switchThumbColor = Color(0xFFFFFFFF),
                switchTrackColor = Color(0xFF00330D),
                accentColor = Color(0xFF00C46F),
                inputBackgroundColor = Color(0x1A07641E),
                searchBarColor = Color(0x1A07641E),
                itemBackgroundColor = Color.Transparent,
                chipColor = Color(0x3307641E),
                tagColor = Color(0x3307641E),
                badgeTextColor = Color(0x3307641E),
                menuTextColor = Color(0xFFF0FFF7),
                placeholderColor = Color(0x0D07641E),
                iconColorFilter = ColorFilter.tint(Color(0xFF00330D)),
                sheetBrush = Brush.verticalGradient(
                    0.0f to Color(0x1A07641E),
                    1.0f to Color(0x1A07641E)
                ),
                secondaryIconColorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.2f)),
                subtitleColor = Color(0x9900330D),
                dialogBackgroundColor = Color(0xFFF7FFFB),
                dialogDividerColor = Color(0x3307641E),
                linkColor = Color(0xFF00C46F),
                dialogBrush = Brush.verticalGradient(
                    0.0f to Color(0xFFF7FFFB),
                    1.0f to Color(0xFFF7FFFB)
                ),
                checkedColor = Color(0xFF00C46F),
                shadowColor = Color(0x0D000000),
                overlayColor = Color(0x1A000000),
                navigationBarColor = Color(0x1A07641E),
                statusBarColor = Color(0x3307641E),
            ),
            assertData = AssertData(
                icon_home_logo = R.drawable.icon_home_logo_6,
                iconHomePlayAll = R.drawable.icon_play_all_6,
                icon_home_bg = R.drawable.pic_home_bg_6,
                raw_audio_equalizer_lottie = -1,
                categoryTabCenter = true,
                categoryTabTipMax = 8f,
                categoryTabTipHeight = 20f,
                icon_folder = R.drawable.icon_folder_6,
                icon_folder_tint = ColorFilter.tint(Color(0xFF00C46F)),
                playListItemDefaultPic = R.drawable.icon_playlist_default_6,
                songListItemItemDefaultPic = R.drawable.icon_playlist_default_6,
                icon_favorite = R.drawable.icon_favorite_6,
                icon_recently = R.drawable.icon_recently_6,
                icon_lyrics = R.drawable.icon_playlist_lyrics_6,
                icon_album_default_cover = R.drawable.icon_album_cover_6,
                icon_album_default_fail = R.drawable.icon_album_cover_6,
                icon_check = R.drawable.icon_check_6,
                icon_play_music = R.drawable.icon_play_music_6,
                icon_music_empty = R.drawable.icon_music_empty_new,
                icon_tint = ColorFilter.tint(Color(0xFF00C46F)),
                icon_secondary_tint = ColorFilter.tint(Color(0x4D00C46F)),
                icon_switch_on = R.drawable.icon_switch_on_6,
                icon_switch_off = R.drawable.icon_switch_off_2,
                icon_playlist_add = R.drawable.icon_playlist_add_6,
                icon_battery_permission = R.drawable.icon_battery_permission_2,
                icon_website_default = R.drawable.icon_website_default_6,
                icon_dialog_play = R.drawable.icon_dialog_play_6,
                icon_dialog_pause = R.drawable.icon_dialog_pause_6,
                dialog_icon_tint = ColorFilter.tint(Color(0xFF00C46F)),
            )
        )
    }

    /**
     * Teal 0xFF57FFF6 fills primaryBrush, tabIndicatorBrush, buttonBrush, highlightBrush and
     * playerBrush as two identical stops, so each paints a flat color. playerBrush uses
     * linearGradient's default start (Offset.Zero) and end (Offset.Infinite), but with equal stops
     * the direction does not change the result. This is the only theme that sets dialogScrimColor,
     * as opaque black. Its bottomBarBrush is vertical rather than horizontal, and is solid black
     * either way. Both dividerBrush ends have alpha 0x00, so the bar fades out at each edge.
     */
    val seventhTheme = lazy {
        // radio_btn_tint is passed only here, and dialog_icon_tint only here and in sixthTheme.
        // Both use primaryColor's 0xFF57FFF6. As in the second, fourth and fifth themes,
        // icon_album_default_cover and icon_album_default_fail share one drawable, and
        // icon_playlist_icon_top reuses icon_playlist_icon_top_2.
        ThemeData(
            isH5Ui = false,
            colorData = ColorData(
                primaryColor = Color(0xFF57FFF6),
                backgroundColor = Color(0xFF1F212E),
                primaryBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF57FFF6),
                    1.0f to Color(0xFF57FFF6)
                ),
                backgroundBrush = Brush.verticalGradient(
                    0.0f to Color(0xFF243437),
                    1.0f to Color(0xFF1F3349)
                ),
                tabIndicatorBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF57FFF6),
                    1.0f to Color(0xFF57FFF6)
                ),
                buttonBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF57FFF6),
                    1.0f to Color(0xFF57FFF6)
                ),
                progressBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF2C2E34),
                    0.5f to Color(0xFF1C2D3A),
                    1.0f to Color(0xFF101B2D)
                ),
                bottomBarBrush = Brush.verticalGradient(
                    0.0f to Color(0xFF000000),
                    1.0f to Color(0xFF000000)
                ),
                highlightBrush = Brush.horizontalGradient(
                    0.0f to Color(0xFF57FFF6),
                    1.0f to Color(0xFF57FFF6)
                ),
                dividerBrush = Brush.horizontalGradient(
                    0.0f to Color(0x00FFFFFF),
                    0.5f to Color(0x99FFFFFF),
                    1.0f to Color(0x00D8D8D8)
                ),
                scrimColor = Color.Black.copy(alpha = 0.84f),
                dialogScrimColor = Color(0xFF000000),
                playerBrush = Brush.linearGradient(
                    0.0f to Color(0xFF57FFF6),
                    1.0f to Color(0xFF57FFF6)
                ),
                switchTrackColor = Color(0xFF57FFF6),
                accentColor = Color(0xFF57FFF6),
                sheetBrush = Brush.verticalGradient(
                    0.0f to Color(0x1AFFFFFF),
                    1.0f to Color(0x1AFFFFFF)
                ),
                navigationBarColor = Color(0xFF1F212E),
            ),
            assertData = AssertData(
                icon_home_logo = R.drawable.icon_home_logo_7,
                iconHomePlayAll = R.drawable.icon_play_all_7,
                icon_home_bg = R.drawable.pic_home_bg_7,
                raw_audio_equalizer_lottie = -1,
                categoryTabTipMax = 12f,
                categoryTabTipHeight = 20f,
                icon_folder = R.drawable.icon_folder_7,
                icon_folder_tint = ColorFilter.tint(Color(0xFF57FFF6)),
                playListItemDefaultPic = R.drawable.icon_playlist_default_7,
                songListItemItemDefaultPic = R.drawable.icon_playlist_default_7,
                icon_favorite = R.drawable.icon_favorite_7,
                icon_recently = R.drawable.icon_recently_7,
                icon_lyrics = R.drawable.icon_lyrics_7,
                icon_playlist_icon_top = R.drawable.icon_playlist_icon_top_2,
                icon_album_default_cover = R.drawable.icon_album_cover_7,
                icon_album_default_fail = R.drawable.icon_album_cover_7,
                icon_check = R.drawable.icon_check_7,
                icon_play_music = R.drawable.icon_play_music_7,
                icon_switch_on = R.drawable.icon_switch_on_7,
                icon_website_default = R.drawable.icon_website_default_7,
                icon_radio_btn_check = R.drawable.icon_radio_btn_check_7,
                icon_dialog_play = R.drawable.icon_dialog_play_7,
                icon_dialog_pause = R.drawable.icon_dialog_pause_7,
                dialog_icon_tint = ColorFilter.tint(Color(0xFF57FFF6)),
                radio_btn_tint = ColorFilter.tint(Color(0xFF57FFF6)),
            )
        )
    }
}
