/*
 * Click handler that sets OpenAdHelper.skipNextForeground, clears the loading flag, marks the ad
 * as shown, then launches the held permission request.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import ads2.OpenAdHelper
import com.raldanor.base.widget.StoragePermissionState
import kotlin.jvm.internal.Ref

class DismissAdAction(
    private val adShownState: Ref.ObjectRef<MutableState<Boolean>>,
    private val adHelper: StoragePermissionState,
    private val isLoadingState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        OpenAdHelper.skipNextForeground = true
        isLoadingState.value = false
        // The Ref box is read here, at click time, so this writes to whichever MutableState it
        // points to now.
        adShownState.element.value = true
        adHelper.launchPermissionRequest()
    }
}
