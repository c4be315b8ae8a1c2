/*
 * Shows the Compose screen and bottom dialog that ask the user for media access, and checks
 * whether that access is already held. PermissionPage only forwards to PermissionLayout, which
 * stacks a banner, a scaled logo, an explanatory text chosen by API level and a button whose tap
 * goes back to the caller. PermissionDialog puts a similar image, title and button inside
 * AnimBottomDialog and leaves both dismissal and the allow action to the caller. The check
 * functions choose the permission name by API level and test it against the context returned by
 * AppContext.
 */
@file:JvmName("PermissionScreensFile")

package app.permission

import android.content.Context
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.compose.AnimBottomDialog
import app.compose.CommonButton as AppButton
import app.compose.VerticalSpacer
import app.compose.dpIntToPx
import app.context.AppContext
import app.theme.AppTypography
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDrawables
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R

/**
 * Holds no permission state of its own; onClick is its only output, so requesting the permission
 * or opening settings is left to the caller.
 */
@Composable
fun PermissionLayout(useSecondaryText: Boolean = false, onClick: () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 66.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Ratio of the usable screen width to an 840 wide layout, capped at 1
            val scale = remember {
                // Computed once per composition because remember has no keys, so a later width
                // change does not update it. If the width less the 100 dp margin is 805, the ratio
                // is 805/840 ≈ 0.958 and the logo's top padding becomes about 14.4 dp; on wide
                // screens the cap keeps it at 1.
                val ratio = (ScreenUtils.getScreenWidth() - 100.dpIntToPx()) * 1.0f / 840
                if (ratio > 1f) 1f else ratio
            }
            Box {
                Image(
                    painter = painterResource(R.drawable.icon_permission_layout_banner),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 35.dp).fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // The logo never shrinks below 85 %
                val logoScale = if (scale < 0.85f) 0.85f else scale
                // Drawn after the banner in the same Box, so it overlays the banner's top centre.
                // With a scale of 0.5 the logo still scales by 0.85, but its top offset shrinks to
                // 7.5 dp.
                Image(
                    painter = painterResource(R.drawable.icon_permission_layout_banner_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = (15 * scale).dp)
                        .scale(logoScale, logoScale)
                )
            }
            Text(
                text = stringResource(
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (useSecondaryText) 2131951678 else 2131951675
                    } else {
                        2131951979
                    }
                ),
                modifier = Modifier.padding(horizontal = 46.dp).padding(vertical = 24.dp).fillMaxWidth(),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                textAlign = TextAlign.Center
            )
            AppButton(
                text = stringResource(2131952814),
                modifier = Modifier.size(128.dp, 40.dp),
                fontSize = 14.sp,
                onClick = onClick
            )
        }
    }
}

@Composable
fun PermissionDialog(titleRes: Int = 2131951757, onDismiss: () -> Unit, onAllowClick: () -> Unit) {
    AnimBottomDialog(cornerRadius = 24.dp, onDismiss = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(26)
            Image(
                painter = painterResource(appDrawables().permissionDialogImage),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp).width(200.dp).height(100.dp)
            )
            VerticalSpacer(8)
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(27)
            // The click handler only calls onAllowClick and never calls onDismiss, so hiding the
            // dialog after a tap is up to the caller.
            AppButton(
                text = stringResource(2131951673),
                modifier = Modifier.padding(horizontal = 60.dp).fillMaxWidth().height(40.dp),
                onClick = { onAllowClick() }
            )
        }
    }
}

@Composable
fun PermissionPage(useSecondaryText: Boolean = false, onSetClick: () -> Unit) {
    // Only forwards its arguments, so both parameters keep exactly the meaning they have in
    // PermissionLayout.
    PermissionLayout(useSecondaryText, onSetClick)
}

/**
 * 0 equals PackageManager.PERMISSION_GRANTED, so any denied result, which is negative, gives
 * false.
 */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == 0

/**
 * From API 33 it checks READ_MEDIA_AUDIO; below that it checks WRITE_EXTERNAL_STORAGE. It takes
 * its context from AppContext rather than a composition, so it can be called outside Compose code.
 */
fun hasAudioPermission(): Boolean =
    AppContext.getContext().hasPermission(
        if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
        else "android.permission.WRITE_EXTERNAL_STORAGE"
    )

/**
 * Below API 33 this checks the same permission as hasAudioPermission, so the two always return the
 * same answer there; from API 33 they differ.
 */
fun hasVideoPermission(): Boolean =
    AppContext.getContext().hasPermission(
        if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_VIDEO"
        else "android.permission.WRITE_EXTERNAL_STORAGE"
    )
