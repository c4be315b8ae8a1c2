package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Sets the referenced flag state to false.
 */
class ResetFlagAction(private val permissionPage: Ref.ObjectRef<MutableState<Boolean>>) : (() -> Unit) {
    override fun invoke() {
        // element is read at call time, so whichever state the ref holds at that moment is reset.
        permissionPage.element.value = false
    }
}
