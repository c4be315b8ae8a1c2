package app.musicplay

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.dallezo.AppPrefs

/**
 * A fresh pageStyle default is read from AppPrefs for each new instance. A null background color
 * or brush means none is set.
 */
data class MusicPlayViewState(

    /* ================= 时间 ================= */
    val isTiming: Boolean = true,
    val timingText: String = "0:00",

    /* ================= 播放器控制 ================= */
    val preEnable: Boolean = true,
    val nextEnable: Boolean = true,
    val loopMode: Int = 1,

    /* ================= UI 状态 ================= */
    val bufferProgress: Float = 0f,

    val backgroundColor: Color? = null,

    val brush: Brush? = null,

    /* ================= 播放器状态 ================= */
    val isAudioCollect: Boolean = false,

    val hasLyric: Int = -1,

    val pageStyle: Int = AppPrefs.pageStyleType2,

    /* ================= 红点 ================= */
    val showSelectFixInfoIcon: Boolean = false,
    val showShareRedDot: Boolean = false,

    /* ================= Listen Together ================= */
    val dalleZoEntranceTop: Float = 0f,
    val dalleZoState: Int = 0,
    val dalleZoChatEntranceState: Boolean = false,

    val showPlayerStyleNewIcon: Boolean = false,
    val ltNewMusicPicksEntranceTop: Float = 0f,

    /** The song may be under copyright (its fix status is 4). */
    val maybeCopyright: Boolean = false,

    /** The queue's remove-song confirmation is open. */
    val isRemoveItemDialogOpen: Boolean = false
) {
    /** The player style in use (its number). */
    val playerStyle: Int get() = pageStyle

    /** The cover's colour (the widget's background tint). */
    val coverColor: Color? get() = backgroundColor

    val isCollected: Boolean get() = isAudioCollect

    val collected: Boolean get() = isAudioCollect
}
