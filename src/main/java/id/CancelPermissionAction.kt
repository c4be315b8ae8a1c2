package id

import com.raldanor.er.ExtFileHelper

/** The "cancel" answer of ExtFileHelper's retry prompt: the request ends without permission. */
class CancelPermissionAction(
    private val actionListener: ExtFileHelper.PermissionActionListener?
) : () -> Unit {
    override fun invoke() {
        actionListener?.onPermissionResult(false)
    }
}
