/*
 * Shows the caller's content only while the audio permission is held; otherwise it draws a centred
 * card with a banner, an SDK-dependent hint and a button that launches the permission request. A
 * stored boolean is read into state and handed to the permission state holder as its dialog flag.
 * The result handler updates the held-permission state and, after the first result, clears that
 * flag and writes it back to storage.
 */
package app.ui.widget

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.permission.PermissionScreensKt as PermissionScreens
import app.permission.ThemeBg
import app.theme.currentTextStyle
import app.theme.isDarkTheme
import app.theme.AppTypography.montserratFamily
import app.compose.CommonButton as LabeledButton
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable as noRippleClickable
import app.util.SettingsStore
import com.raldanor.musicplayer.R

@Composable
fun StoragePermissionDialog(
    onGranted: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    // Read when this state is first remembered, and defaults to true when the key is absent.
    val shouldShowPermissionDialog = remember {
        mutableStateOf(
            SettingsStore.languageType.value.getBoolean("show_storage_permission_dialog", true)
        )
    }
    // Checked only when this state is first remembered. After that it changes only through
    // onPermissionRequestResult, so content appears as soon as a granted result arrives.
    var hasAudioPermission by remember {
        mutableStateOf(PermissionScreens.hasAudioPermission())
    }
    // Keyed on onGranted so that a new callback from the caller replaces the handler. A false
    // result sets hasAudioPermission back to false, and the flag is cleared and written once
    // whatever the result.
    val onPermissionRequestResult: (Boolean) -> Unit = remember(onGranted) {
        { result ->
            if (result){
                onGranted.invoke()
            }
            hasAudioPermission = result
            // The permission dialog is only requested automatically once
            if (shouldShowPermissionDialog.value) {
                shouldShowPermissionDialog.value = false
                SettingsStore.languageType.value.putBoolean("show_storage_permission_dialog", false).apply()
            }
        }
    }
    // Receives the same MutableState that the handler sets to false, so both share one flag.
    val permissionState = PermissionScreens.rememberPermissionState(showDialogState = shouldShowPermissionDialog, resultHandle = onPermissionRequestResult)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (hasAudioPermission){
            content()
        }else{
            ThemeBg(
                modifier = Modifier.fillMaxSize()
            ) {
                // Modifier order matters here: the outer 20dp padding sits outside the rounded
                // clip and background, while the 16dp padding applied after them stays inside the
                // tinted card.
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                        .noRippleClickable(false) {}
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isDarkTheme()) Color(0x1A000000) else Color(0x99000000))
                        .padding(16.dp)
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_permission_guide_banner),
                        contentDescription = null
                    )
                    VerticalSpacer(height = 30f)
                    // Android 13 (TIRAMISU, API 33) and newer get the first hint; API 32 and
                    // below, for example API 30, get permission_request_tips_for_32.
                    Text(
                        text = stringResource(id = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.string.permission_request_tips else R.string.permission_request_tips_for_32),
                        modifier = Modifier.fillMaxWidth(),
                        color = currentTextStyle().color,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = montserratFamily,
                        textAlign = TextAlign.Center
                    )
                    VerticalSpacer(height = 30f)
                    // Its click launches the request on permissionState, which was built with
                    // onPermissionRequestResult as its resultHandle.
                    LabeledButton(
                        modifier = Modifier
                            .height(40.dp)
                            .width(200.dp)
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.permission_request_start),
                        onClick = {
                            permissionState.launchPermissionRequest()
                        }
                    )
                }
            }
        }
    }
}
