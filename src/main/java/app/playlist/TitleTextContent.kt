package app.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * 标题文字内容。
 *
 * @param title 标题文字
 * @param flags 参数标志
 *
 * @constructor 创建标题文字内容。
 */
private class TitleTextContent(val title: String, val flags: Int) : Function2<Composer, Int, Unit> {

    /**
     * 创建标题文字内容。
     *
     * @param c 组合器
     * @param i 参数标志
     */
    override fun invoke(c: Composer, i: Int) {
        // Sets the lowest changed bit before passing the flags on, so this call is treated as
        // forced.
        PlaylistSortPage(updateChangedFlags(flags or 0x1), c, title)
    }
}
