package app.hide

import app.compose.getLocalizedString
import app.util.toast

/**
 * Click action that shows a fixed localized message as a toast.
 */
internal object ScanPermissionHint : Function0<Unit> {
    override fun invoke() {
        toast(getLocalizedString(2131952114), true)
    }
}
