/*
 * Shows the localized hde_delected string as a toast when invoked.
 */
package app.hide

import app.R
import app.compose.getLocalizedString
import app.util.toast

object ShowToastAction : () -> Unit {
    override fun invoke() { toast(getLocalizedString(R.string.hde_delected), true) }
}
