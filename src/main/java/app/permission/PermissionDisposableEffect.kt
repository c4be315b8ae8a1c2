/*
 * Registers a request callback on permissionState while a Compose DisposableEffect is active, and
 * clears it when the effect is disposed. When called, the callback launches the runtime permission
 * request if the load state has a value or grantedState is true. Otherwise it opens the app's
 * system settings page through settingsLauncher.
 */
package app.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import app.activityresult.ContractLauncher
import app.state2.LoadState
import app.state2.hasValue

public class PermissionDisposableEffect(
  private val permissionState: PermissionState,
  private val grantedState: State<Boolean>,
  private val permissionLauncher: ContractLauncher<String, Boolean>,
  private val permission: String,
  private val settingsLauncher: ContractLauncher<Intent, ActivityResult>,
  private val context: Context,
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(`$this$DisposableEffect`: DisposableEffectScope): DisposableEffectResult {
    val callback: (LoadState) -> Unit = { currentState ->
      val shouldLaunchPermission = hasValue(currentState) || grantedState.value
      if (shouldLaunchPermission) {
        permissionLauncher.launch(permission)
      } else {
        // Otherwise send the user to the app's system settings page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
          data = Uri.parse("package:" + context.packageName)
        }
        settingsLauncher.launch(intent)
      }
    }
    // The field holds a single callback, so this replaces any earlier registration.
    permissionState.requestCallback = callback
    return `$this$DisposableEffect`.onDispose {
      // After dispose, requests no longer reach this composition's launchers.
      permissionState.requestCallback = null
    }
  }
}
