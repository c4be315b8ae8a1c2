/*
 * Shows a full-screen exit dialog while the view state's show flag is set: an empty tappable area
 * on top and an ad view at the bottom. The caller's onDismiss gets true when the app should exit
 * and false when the dialog should only close. Back press, a load callback reporting not loading,
 * and view code 5 report true. A tap above the ad or view code 1 reports false.
 */
package ad.bottombanner

import ads2.AdItem
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import app.compose.dpIntToPx
import app.compose.noIndicationClickable as noRippleClickable
import app.compose.pxToDpRounded
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.res.colorResource
import app.theme.getBackgroundColorRes
import app.theme.themeState

@Composable
fun ShowAppExitAdDialog(
    viewState: AppExitAdDialogViewState,
    onDismiss: (isExit: Boolean) -> Unit
) {
    if (viewState.show) {
        // Because remember has no keys, the ad item is built once while the dialog stays in
        // composition, and it is tagged with the exit origin placement.
        val adInfo = remember {
            AdItem.create(viewState.placeId).apply {
                originPlacementId = "app_exit_ad"
            }
        }
        val adHeightRatio = remember {
            // This scales against a 300dp-wide design. A 330dp screen leaves 300dp after the 30dp
            // margin, giving a factor of 1.0.
            val screenWith = ScreenUtils.getScreenWidth() - dpIntToPx(30)
            screenWith * 1.0f / dpIntToPx(300)
        }
        val contentHeight = remember {
            val screenWith = ScreenUtils.getScreenWidth()
            // The exit layout reserves a 16:9 area plus 140dp, and any other layout reserves a 6:5
            // area plus 93dp.
            when (viewState.layoutId) {
                R.layout.layout_ad_exit -> Triple(9.0f, 16.0f, 140f)
                else -> Triple(5.0f, 6.0f, 93f)
            }.let {
                // For example, with 960px left after the margin, the exit layout gives 540px,
                // which is converted to dp and added to 140dp to cap the ad's height.
                val h = (screenWith - dpIntToPx(30)) * it.first / it.second
                (it.third + pxToDpRounded(h)).dp
            }
        }
        // Outside clicks are off, so the Spacer below handles taps. Back press goes through
        // onDismissRequest and reports an exit.
        Dialog(
            onDismissRequest = { onDismiss(true) },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                securePolicy = SecureFlagPolicy.SecureOff,
            ),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Tapping the empty area above the ad closes the dialog without exiting
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .noRippleClickable(onClick = { onDismiss(false) })
                )
                // The ad sits on the current theme's background color, read from themeState.
                Box(modifier = Modifier.background(colorResource(themeState.value.getBackgroundColorRes()))) {
                    ComposeAdView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = contentHeight),
                        widthDp = 0,
                        heightDp = 0,
                        layoutId = viewState.layoutId,
                        data = adInfo,
                        scaleFactor = adHeightRatio,
                        onAdLoaded = { isLoading ->
                            if (!isLoading) {
                                // When the load callback reports isLoading as false, the dialog
                                // closes and reports an exit.
                                onDismiss(true)
                            }
                        },
                        onAdClosed = { viewId ->
                            when (viewId) {
                                // ComposeAdView reports 5 for the exit button and 1 for cancel; other codes are ignored.
                                5 -> {
                                    onDismiss(true)
                                }
                                1 -> {
                                    onDismiss(false)
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}
