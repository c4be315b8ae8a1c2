/*
 * Draws a blue Facebook sign-in button in a column and runs the Facebook login through an
 * activity-result launcher. On first composition it remembers a random client id, a
 * CallbackManager and the LoginManager. An effect registers the launcher under "facebook-login"
 * when the context is an ActivityResultRegistryOwner, and the launcher is unregistered on destroy.
 * A click without network shows a toast. Otherwise the click calls onStart, registers an
 * FbLoginCallback carrying onCancel, onComplete and the scope, and launches a login asking for
 * public_profile and email. The launcher's own result callback is empty, so handling the outcome
 * is left to the FbLoginCallback.
 */
package app.login

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Blue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.facebook.CallbackManager
import app.compose.getLocalizedString as getString
import app.compose.observeLifecycleEvents
import app.util.NetworkMonitor
import app.util.toast
import com.facebook.login.LoginManager
import com.raldanor.musicplayer.R
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.FbLoginUI(
    onStart: () -> Unit,
    onCancel: () -> Unit,
    onComplete: (Boolean) -> Unit,
) {
    val coroutineScope: CoroutineScope =
        rememberCoroutineScope()
    val context = LocalContext.current
    // The id is remembered, so recompositions keep the value handed to the contract.
    val loginClientId = remember {
        UUID.randomUUID().toString()
    }

    val callbackManager = remember {
        CallbackManager.Factory.create()
    }

    val loginManager = remember {
        LoginManager.getInstance()
    }

    // Set once the login launcher has been registered with the activity
    var fbLauncher: ActivityResultLauncher<Collection<String>>? by remember {
        mutableStateOf<ActivityResultLauncher<Collection<String>>?>(null)
    }

    observeLifecycleEvents(onDestroy = {
        fbLauncher?.unregister()
    })

    // Keyed on Unit, the effect registers the launcher once each time the composable enters
    // composition.
    LaunchedEffect(Unit) {
        if (context is ActivityResultRegistryOwner) {
            fbLauncher = context.activityResultRegistry.register(
                "facebook-login",
                loginManager.createLogInActivityResultContract(
                    callbackManager,
                    loginClientId
                ),
                ActivityResultCallback {

                }
            )
        }
    }

    Button(
        onClick = {
            if (NetworkMonitor.isNetworkAvailable().not()) {
                toast(
                    getString(R.string.no_net_no_use),
                    true
                )
            } else {
                onStart()
                // Every click with network registers a new FbLoginCallback with the LoginManager.
                FbLoginCallback(
                    onCancelAction = onCancel,
                    onResult = onComplete,
                    scope = coroutineScope
                ).apply {
                    loginManager.registerCallback(callbackManager, this)
                    val launcher = fbLauncher
                    // If the launcher was never registered, because the context is not an
                    // ActivityResultRegistryOwner, the click registers a callback but launches
                    // nothing.
                    if (launcher != null) {
                        (launcher.contract as LoginManager.FacebookLoginActivityResultContract).callbackManager =
                            callbackManager
                        coroutineScope
                            .launch {
                                launcher.launch(listOf("public_profile", "email"))
                            }
                    }
                }
            }
        },
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .defaultMinSize(40.dp, 80.dp),
        shape = RoundedCornerShape(20),
        colors = ButtonDefaults.buttonColors(Blue),
        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
        content = FacebookButtonLambda.content,
    )
}
