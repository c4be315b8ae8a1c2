/*
 * Shows a reward-ad unlock prompt, or plays a rewarded ad straight away, and reports the outcome
 * to the caller through an integer code: 0 when closed or failed, 1 after a successful ad, and 2
 * from the outer dialog's dismiss only while the user is premium. RewardAdDialog picks the mode
 * once, then renders RewardAdContent inside a full-screen overlay or a centered dialog, or skips
 * the prompt and starts the ad itself. Both paths share two remembered states: a loading flag that
 * drives the progress view, and the Job of the running ad coroutine, which closeDialog clears and
 * cancels. RewardAdUnlockCoroutine shows the ad through AdManager and turns its result into the
 * callback code, a toast and analytics.
 */
package app.ui.widget

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ads2.AdManager
import ads2.ShowResult as WatchAdResult
import app.compose.CenterDialog
import app.compose.CommonButton as NormalButton
import app.compose.getLocalizedString as getString
import app.dallezo.AppPrefs
import app.util.ActivityTracker
import app.theme.currentTextStyle as appColors
import app.util.AnalyticsEvents
import app.util.NetworkMonitor.isNetworkConnected as isRealNetworkActive
import app.util.showToast
import billing.BillingManager
import billing.SubscribeLauncher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The titleRes default is evaluated at call time, so a subscribed user gets the subscriber text
 * unless the caller passes its own.
 */
@Composable
fun RewardAdDialog(
    from: String,
    placement: String? = "player_style_reward",
    titleRes: Int = if (BillingManager.isSubscribed()) {
        R.string.play_style_dialog_sub_text
    } else {
        R.string.play_style_dialog_title
    },
    isSpecial: Boolean = false,
    showAd: Boolean = true,
    onDismiss: (Int) -> Unit
) {
    // True while an ad is being fetched or shown. It controls the progress view and lets a back
    // press cancel the load instead of dismissing.
    val dialogVisible = remember { mutableStateOf(false) }
    // Handle to the ad coroutine so closeDialog can cancel the wait. It is null when nothing is
    // running.
    val job = remember { mutableStateOf<Job?>(null) }
    // Sources that never get the prompt when showAd is false and go straight to the ad instead.
    val excludedFroms = remember { listOf("player_style_update") }
    // Hides the progress view and cancels any pending ad wait without reporting to onDismiss.
    // Callers add the onDismiss call themselves where needed.
    val closeDialog = {
        dialogVisible.value = false
        job.value?.cancel()
        job.value = null
    }
    // Computed once per composition lifetime, so the preference is read and cleared only on first
    // entry. With showAd true the prompt always appears. Otherwise, from = "player_style_update"
    // yields false even when the flag is set, and the ad starts directly.
    val showReward: Boolean = remember {
        if (showAd) {
            true
        } else {
            val needShow = AppPrefs.needShowRewardDialog(from)
            // The flag for this source is cleared once it has been read
            AppPrefs.getPrefs().putBoolean("show_reward_dialog_$from", false)
            needShow && from !in excludedFroms
        }
    }
    // Prompt branch: the user chooses between subscribing and watching an ad.
    if (showReward) {
        // Its dismiss forwards code 2 only when BillingManager.isPremium is true; otherwise the
        // callback does nothing.
        NormalDialog(
            onDismiss = {
                if (BillingManager.isPremium) {
                    onDismiss(2)
                }
            }
        )
        // Keyed on Unit, so the show event is logged and the ad preloaded once rather than on
        // every recomposition. With a null placement nothing is preloaded.
        LaunchedEffect(Unit) {
            AnalyticsEvents.logEvent("unlock_win_show", from)
            placement?.let { AdManager.preloadAd(it) }
        }
        if (isSpecial) {
            // Back first cancels an in-flight ad load. Only a back press with nothing loading
            // closes the prompt with 0.
            BackHandler {
                if (dialogVisible.value) {
                    closeDialog()
                } else {
                    onDismiss(0)
                }
            }
            // Dimmed full-screen backdrop: a tap outside the card closes the prompt with 0, while
            // RewardAdContent consumes taps on the card itself.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f))
                    .padding(horizontal = 40.dp)
                    .noRepeatClick {
                        onDismiss(0)
                    },
                contentAlignment = Alignment.Center
            ) {
                RewardAdContent(from, placement, titleRes, dialogVisible, job, onDismiss)
            }
            // Drawn after the content, so it sits on top. Its dismiss cancels the load but leaves
            // the prompt open.
            if (dialogVisible.value) {
                NormalProgressView(
                    modifier = Modifier.background(Color.Black.copy(alpha = 0.8f)),
                    onDismiss = closeDialog
                )
            }
        } else {
            // Standard mode uses CenterDialog with an unspecified background, so the card drawn by
            // RewardAdContent supplies the visuals.
            CenterDialog(
                onDismiss = {
                    onDismiss(0)
                },
                backgroundColor = Color.Unspecified
            ) {
                RewardAdContent(from, placement, titleRes, dialogVisible, job, onDismiss)
            }
            if (dialogVisible.value) {
                NormalProgressDialog(onDismiss = closeDialog)
            }
        }
    } else {
        // Direct-ad branch: there is no prompt to fall back to, so back both cancels the load and
        // reports 0.
        BackHandler {
            closeDialog()
            onDismiss(0)
        }
        if (dialogVisible.value) {
            if (isSpecial) {
                // No dismiss handler is passed here, so only the back handler above can leave this
                // progress view.
                NormalProgressView(
                    modifier = Modifier.background(Color.Black.copy(alpha = 0.8f))
                )
            } else {
                NormalProgressDialog(
                    onDismiss = {
                        closeDialog()
                        onDismiss(0)
                    }
                )
            }
        }
        // Runs once on entry. Offline means an immediate 0 plus a toast; online shows progress and
        // starts the ad.
        LaunchedEffect(Unit) {
            AnalyticsEvents.logEvent("watch_ad", from)
            if (isRealNetworkActive()) {
                dialogVisible.value = true
                // Launched inside the effect's scope, so leaving composition also cancels it.
                // Storing it lets closeDialog cancel it earlier.
                job.value = launch {
                    val activity = ActivityTracker.currentActivity
                    if (activity != null) {
                        // A null placement becomes an empty string here. The callback clears the
                        // progress flag before reporting: success gives 1 with a success event,
                        // and any other result gives 0 and a failure toast.
                        AdManager.showRewardWithWait(activity, placement.orEmpty()) { result ->
                            dialogVisible.value = false
                            if (result == WatchAdResult.Suc) {
                                AnalyticsEvents.logEvent("watch_ad_suc", from)
                                onDismiss(1)
                            } else {
                                onDismiss(0)
                                showToast(
                                    getString(R.string.watch_ad_failed),
                                    true
                                )
                            }
                        }
                    }
                }
            } else {
                onDismiss(0)
                showToast(getString(R.string.no_network_toast), true)
            }
        }
    }
}

/**
 * Ad runner for the prompt's watch button, following the same result handling as the direct path
 * in RewardAdDialog. It returns without showing anything when no activity is tracked.
 */
private suspend fun RewardAdUnlockCoroutine(
    placement: String?,
    loadingState: MutableState<Boolean>,
    from: String,
    onUnlocked: (Int) -> Unit
) {
    val activity = ActivityTracker.currentActivity ?: return
    AdManager.showRewardWithWait(activity, placement.orEmpty()) { result ->
        loadingState.value = false
        if (result == WatchAdResult.Suc) {
            AnalyticsEvents.logEvent("watch_ad_suc", from)
            onUnlocked(1)
        } else {
            onUnlocked(0)
            showToast(getString(R.string.watch_ad_failed), true)
        }
    }
}

@Composable
private fun RewardAdContent(
    from: String, 
    placement: String?,
    titleRes: Int,
    loadingState: MutableState<Boolean>, 
    job: MutableState<Job?>,
    onUnlocked: (Int) -> Unit
) {
    // Read once when the card first composes, so a subscription made while the card is shown does
    // not switch the button text.
    val isSubscribed = remember { BillingManager.isSubscribed() }
    val scope = rememberCoroutineScope()
    // Swallows taps so they don't reach the dismissing backdrop
    Box(Modifier
        .fillMaxWidth()
        .noRepeatClick {}) {
        // The card background starts 64dp below the top so the image above overlaps its upper
        // edge.
        Box(
            Modifier
                .matchParentSize()
                .padding(top = 64.dp)
                .background(
                    appColors().dialogBackground,
                    RoundedCornerShape(12.dp)
                )
        )
        Column {
            Image(
                painter = painterResource(id = R.drawable.pic_room_reward),
                modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth(),
                contentDescription = null, contentScale = ContentScale.FillWidth
            )
            12.dp.hSpace()
            Text(
                stringResource(titleRes),
                Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                color = appColors().titleText,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            24.dp.hSpace()
            // Subscribe button: it logs the upgrade click and hands off to SubscribeLauncher.
            // Nothing here closes the card.
            NormalButton(
                text = stringResource(if (isSubscribed) 2131952046 else 2131953114),
                contentPadding = PaddingValues(horizontal = 6.dp),
                fontSize = 16.sp,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 40.dp)
                    .heightIn(min = 40.dp, max = 60.dp)
                    .fillMaxWidth(),
            ) {
                AnalyticsEvents.logEvent("unlock_win_click", from, "upgrade")
                SubscribeLauncher.launchSubscribe(from)
            }
            12.dp.hSpace()
            // Watch-ad button. The label font drops from 16sp to 12sp when the app language is
            // "ta" or "fr".
            GradientButton(
                text = stringResource(R.string.watch_ad),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 40.dp)
                    .heightIn(min = 40.dp, max = 60.dp)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 6.dp),
                fontSize = (if (AppPrefs.getLang() in listOf("ta", "fr")) 12 else 16).sp,
                iconRes = R.drawable.icon_play_style_ad_apply,
                iconTint = ColorFilter.tint(appColors().primary),
            ) {
                AnalyticsEvents.logEvent("unlock_win_click", from, "watchad")
                // Offline shows a toast and keeps the prompt open, unlike the direct path, which
                // reports 0.
                if (isRealNetworkActive()) {
                    loadingState.value = true
                    // Runs in this card's composition scope and is stored in the shared job state,
                    // so the progress view's dismiss or a back press can cancel it.
                    job.value = scope.launch {
                        RewardAdUnlockCoroutine(
                            placement,
                            loadingState,
                            from,
                            onUnlocked
                        )
                    }
                } else {
                    showToast(getString(R.string.no_network_toast), true)
                }
            }
            24.dp.hSpace()
        }
    }
}
