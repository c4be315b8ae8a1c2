package app.theme

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R

/**
 * Drawable resource ids and styling for one theme. Fields defaulting to -1 (homeBgFull,
 * checkButton, unCheckButton, dialogPlay, dialogPause) have no default drawable, so a theme must
 * supply one for them to hold a real resource. barMusic and albumCover default to the same
 * drawable. A null ColorFilter means no filter is given.
 */
data class AssertData(
    val homeLogo: Int = R.drawable.icon_home_logo,
    val playAll: Int = R.drawable.icon_play_all,
    val homeBgFull: Int = -1,
    val homeBgTop: Int = R.drawable.icon_home_bg,
    val imageBgInAllPage: Boolean = false,
    val musicListRoundSize: Dp = 4.dp,
    val playListRoundSize: Dp = 4.dp,
    val folder:Int = R.drawable.icon_folder,
    val selectColorFilter: ColorFilter? = null,

    val musicListDefault: Int = R.drawable.icon_auto_convert_music_default,
    val playlistDefault:Int = R.drawable.icon_playlist_default,
    val playlistFavorite:Int = R.drawable.icon_favorite,
    val playlistRecently:Int = R.drawable.icon_recently,
    val playlistLyrics:Int = R.drawable.icon_playlist_lyrics,
    val playlistTransfer:Int = R.drawable.icon_playlist_transfer,
    val playlistTop:Int = R.drawable.icon_playlist_icon_top,
    val barMusic:Int = R.drawable.icon_album_cover,
    val albumCover:Int = R.drawable.icon_album_cover,
    val checkButton:Int = -1,
    val unCheckButton:Int = -1,
    val detailMusic:Int = R.drawable.icon_play_music,
    val musicEmpty: Int = R.drawable.icon_music_empty_new,
    val permissionDialogBanner:Int = R.drawable.icon_permission_dialog_banner,
    val starColorFilter:ColorFilter? = null,
    val unStarColorFilter:ColorFilter? = null,
    val switchOn:Int = R.drawable.icon_switch_on,
    val switchOff:Int = R.drawable.icon_switch_off,
    val addPlaylist:Int = R.drawable.icon_playlist_add,
    val batteryPermission:Int = R.drawable.icon_battery_permission,
    val webSiteDefault:Int = R.drawable.icon_website_default,
    val radioButtonCheck:Int = R.drawable.icon_radio_btn_check,
    val useSwitchBtnColorFilter:Boolean = true,
    val useRadioBtnColorFilter:Boolean = true,
    val dialogPlay:Int = -1,
    val dialogPause:Int = -1,
    val customImagePath:String = "",
    //color
    val playRelatedColorFilter:ColorFilter? = null,
    val webSiteAddIconColorFilter:ColorFilter? = null,
) {
    /*
     * The home title bar reads these under other names: the custom background picture, the
     * header picture and the full background picture of the theme.
     */
    val customBackgroundPath: String get() = customImagePath
    val headerImage: Int get() = homeBgTop
    /** The default cover (placeholder) of a playlist or song without one. */
    val defaultCover: Int get() = musicListDefault
    val backgroundImage: Int get() = homeBgFull
    val permissionDialogImage: Int get() = permissionDialogBanner

    /*
     * The check boxes, radio and switch icons and surfaces (app/permission/CheckIconsKt.kt) read
     * the theme's icons under these names: the theme's own check box icons (-1 when it has none),
     * the radio and switch icons with whether the selection tint applies to them, the tint, and
     * the full background picture that surfaces show when the theme draws it in all pages.
     */
    val checkedIconRes: Int get() = checkButton
    val uncheckedIconRes: Int get() = unCheckButton
    val selectedIconRes: Int get() = radioButtonCheck
    val tintSelectedIcon: Boolean get() = useRadioBtnColorFilter
    val statusOnIconRes: Int get() = switchOn
    val statusOffIconRes: Int get() = switchOff
    val tintStatusIcon: Boolean get() = useSwitchBtnColorFilter
    val iconTint: ColorFilter? get() = selectColorFilter
    val showSurfaceImage: Boolean get() = imageBgInAllPage
    val surfaceImageRes: Int get() = homeBgFull
}
