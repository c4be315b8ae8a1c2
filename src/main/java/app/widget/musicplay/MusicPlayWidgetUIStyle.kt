/*
 * Pairs a layout with a render function run on the renderer, plus the cover style that function
 * uses.
 */
package app.widget.musicplay

import androidx.annotation.LayoutRes

data class MusicPlayWidgetUIStyle(
        @LayoutRes val layoutId: Int,
        val renderFunc: (MusicPlayRemoteViewsRender.(isDefault:Boolean) -> Unit),
        val type: CoverStyle
) {
    /** The cover form of this style. */
    val styleType: CoverStyle get() = type
}
