/*
 * Reads the back-pressed dispatcher owner stored in a view's tag, returning null if the tag is
 * missing or of another type.
 */
package app.back

import android.view.View
import com.raldanor.musicplayer.R

object OwnerTagFunction : Function1<View, OnBackPressedDispatcherOwner?> {
    override fun invoke(view: View): OnBackPressedDispatcherOwner? {
        return view.getTag(
            R.id.view_tree_on_back_pressed_dispatcher_owner
        ) as? OnBackPressedDispatcherOwner
    }
}
