package app.music.ui

import androidx.fragment.app.FragmentActivity
import app.player.PlaybackHelper
import media.SortField

/**
 * Sealed, so a when over these events is exhaustive only if it covers every subclass.
 */
sealed class MusicBatchEvent {
    data class ToMusicBatchPage(val audioId: String) : MusicBatchEvent()
    // 更多
    data class ShowMoreDialog(
        val show: Boolean = false,
        val info: UIAudioInfo? = null,
    ) : MusicBatchEvent()

    // 排序
    data class SortMusic(val sortType: SortField, val isDesc: Boolean) : MusicBatchEvent()

    // 删除
    data class DeleteMusic(val activity: FragmentActivity?) : MusicBatchEvent()

    // 分享类型选择对话框
    data class ShowShareTypeSelectDialog(val show: Boolean) : MusicBatchEvent()

    // 分享音乐
    data class ShareMusic(val shareType: Int) : MusicBatchEvent()

    // 显示或隐藏歌曲详情对话框
    data class ShowMusicDetailDialog(val show: Boolean) : MusicBatchEvent()

    object Refresh : MusicBatchEvent()

    // 播放
    data class Play(val index: Int, val playMode: Int) : MusicBatchEvent() {
        /**
         * Reads the play mode when the event is created, not when it is handled.
         */
        constructor(index: Int) : this(
            index, PlaybackHelper.getPlayMode()
        )
    }

    data class ShowDeleteDialog(val show: Boolean) : MusicBatchEvent() // 显示或隐藏删除对话框

    data class ShowAddToPlaylistDialog(val show: Boolean) : MusicBatchEvent() // 显示或隐藏加入收藏夹对话框

    data class ShowCreatePlaylistDialog(val show: Boolean) : MusicBatchEvent() // 显示或隐藏创建收藏夹对话框

    // 加入收藏夹（歌单始终为空）
    class AddToPlaylist : MusicBatchEvent() {
        /**
         * Every instance equals every other, since the event carries no data.
         */
        override fun equals(other: Any?): Boolean = this === other || other is AddToPlaylist

        override fun hashCode(): Int = AddToPlaylist::class.hashCode()

        override fun toString(): String = "AddToPlaylist(playlist=null)"
    }

    data class ShowSortDialog(val show: Boolean) : MusicBatchEvent() // 显示或隐藏排序对话框

    /**
     * Defaults to true, unlike the other dialog events, so the no-argument form opens it.
     */
    data class ShowMusicEditDialog(val show: Boolean = true) : MusicBatchEvent()

    data class ShowDorreRixDetailDialog(val show: Boolean) : MusicBatchEvent() // 显示或隐藏修复歌曲详情对话框

    data class ShowSetAsRingtoneDialog(val show: Boolean) : MusicBatchEvent() // 显示或隐藏设为铃声对话框

    // The song list page's (MusicListPageKt) further events: its hide-song dialog, the
    // found-songs dialog's refresh (with the count found, -1 when unknown), a ringtone that was set
    // (its type), and the song menu's play next.
    data class ShowHideSongDialog(val show: Boolean) : MusicBatchEvent()

    data class RefreshFoundSongs(val count: Int) : MusicBatchEvent()

    data class SetAsRingtone(val type: Int) : MusicBatchEvent()

    object PlayNext : MusicBatchEvent()

    object Cancel : MusicBatchEvent()

    object Dismiss : MusicBatchEvent()
}
