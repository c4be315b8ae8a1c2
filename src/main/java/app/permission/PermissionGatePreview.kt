/*
 * When Compose invokes this lambda, it re-runs StatusIcon with the captured modifier and iconTint,
 * ignoring the incoming flags.
 */
package app.permission

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

public class PermissionGatePreview(
  private val `$changed`: Int,
  private val modifier: Modifier,
  private val iconTint: Boolean,
) : (Composer?, Int) -> Unit {
  override fun invoke(composer: Composer?, changed: Int) {
    // Bit 0x1 is ORed into the captured flags to mark the call as forced.
    StatusIcon(modifier, iconTint, composer, updateChangedFlags(`$changed` or 0x1))
  }
}
