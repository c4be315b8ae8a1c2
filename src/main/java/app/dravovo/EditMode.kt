package app.dravovo

import androidx.annotation.StringRes
import com.raldanor.musicplayer.R

/**
 * The pages of the cool-mode style editor, in the pager's order: the colours, the bar height, the transparency and
 * the speed of the effect (each page edits that field of DravoVoPropertyData); [titleRes] is the tab's label.
 */
enum class EditMode(@StringRes val titleRes: Int) {
    Color(R.string.cool_mode_edit_color),
    Height(R.string.cool_mode_edit_height),
    Alpha(R.string.cool_mode_edit_alpha),
    Speed(R.string.cool_mode_edit_speed);

    companion object {
        /** The same pages under the names the editor's reset action uses. */
        val DISCOLOR: EditMode get() = Color
        val HEIGHT: EditMode get() = Height
        val TRANS: EditMode get() = Alpha
        val SPEED: EditMode get() = Speed
    }
}
