/*
 * Shows a bottom banner ad in Compose, sized from a 320dp design scaled to the screen width, and
 * hides it when it cannot be shown. BottomBannerAd keeps an adReady state that updateAdReady
 * recomputes from network state, ad readiness and load events. While adReady is true, a box stacks
 * a shimmer loading layer under the ad view, and the ad view's load callback turns the shimmer
 * off. The banner height, or 0dp when hidden, is written back to the caller through adHeight.
 */
package ad.bottombanner

import ads2.AdItem
import ads2.AdManager
import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.facebook.shimmer.ShimmerFrameLayout
import app.compose.dpToPx
import kotlinx.coroutines.launch
import app.util.NetworkMonitor
import billing.BillingManager

@SuppressLint("RememberReturnType")
@Composable
fun BottomBannerAd(
    from: String,
    modifier: Modifier = Modifier,
    adItem: AdItem = remember { AdItem.create("home_bottom_banner") },
    backgroundBrush: Brush = Brush.linearGradient(listOf(Color.Transparent, Color.Transparent)),
    bottomAdReady: MutableState<Boolean> = remember { mutableStateOf(true) },
    visible: Boolean = false,
    adHeight: MutableState<Dp> = remember { mutableStateOf(0.dp) },
) {
    val placementId = adItem.placementId
    // Seeded once from the network check when first composed; after that only updateAdReady
    // changes it.
    val adReady = remember {
        mutableStateOf(NetworkMonitor.isNetworkAvailable() && AdManager.isAdReady(placementId))
    }
    // Keyed on Unit, so both collectors start once and run until the composable leaves
    // composition.
    LaunchedEffect(Unit) {
        launch {
            NetworkMonitor.networkStateFlow.collect {
                // Every network emission recomputes readiness, with the emitted value passed as
                // loaded.
                updateAdReady(placementId, adItem, adReady, it)
            }
        }

        launch {
            BillingManager.getPremiumState().collect {
                // Only a true premium emission recomputes readiness, passing loaded as false, so
                // the result then rests on hasAdObj.
                if (it) {
                    updateAdReady(placementId, adItem, adReady, false)
                }
            }
        }
    }
    ComposeAdPlacement(placementId, onEvent = { _, loaded ->
        updateAdReady(placementId, adItem, adReady, loaded)
    })

    ComposeAdPlacement(placementId, onClick = {
        AdManager.preloadAd(placementId = placementId)
    })

    if (adReady.value) {
        // The banner layout is designed for a 320dp wide screen and is scaled to the real width.
        val scale = remember {
            // Example: if the screen is 1080 pixels wide and dpToPx(320) gives 960, scale is
            // 1.125, and a 150-pixel base height becomes 168.75 pixels.
            ScreenUtils.getScreenWidth() * 1.0f / dpToPx(320)
        }
        val bannerHeight = with(LocalDensity.current) { (dpToPx(50f) * scale).toDp() }
        // Written during composition so the caller can reserve space; the else branch resets it to
        // 0dp.
        adHeight.value = bannerHeight
        val bannerShown = remember {
            mutableStateOf(true)
        }
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(bannerHeight)
                .background(backgroundBrush)
        ) {
            BottomAdLoadingLayout(
                {
                    bannerShown.value
                }
            )
            // onAdLoaded sets bannerShown to the opposite of its flag, so the shimmer underneath
            // runs only while the ad has not loaded.
            ComposeAdView(
                Modifier.fillMaxSize(),
                0,
                0,
                bottomAdReady,
                adItem,
                R.layout.layout_ad_home_bottom,
                scale,
                onAdLoaded = {
                    bannerShown.value = !it
                }
            )
        }
    } else {
        adHeight.value = 0.dp
    }
}

@Composable
fun BottomAdLoadingLayout(
    bannerShown: () -> Boolean
) {
    val context = LocalContext.current
    // Inflated once and remembered, so the effect and the AndroidView factory both act on the same
    // view.
    val loadingLayout = remember {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_banner_loading, null) as ShimmerFrameLayout
    }

    // Keyed on the current bannerShown value, so the effect reruns each time it flips; shimmer
    // starts only if the view is already attached.
    LaunchedEffect(key1 = bannerShown.invoke()) {
        if (bannerShown.invoke()) {
            if (loadingLayout.isAttachedToWindow) {
                loadingLayout.startShimmer()
            }
        } else {
            loadingLayout.stopShimmer()
        }
    }

    AndroidView(
        factory = { loadingLayout },
        modifier = Modifier.fillMaxSize()
    )
}

fun updateAdReady(
    placementId: String,
    adItem: AdItem,
    adReady: MutableState<Boolean>,
    loaded: Boolean
) {
    // All three must hold: the network is up, the ad is ready, and either this event reported a
    // load or the item already holds an ad object.
    adReady.value = NetworkMonitor.networkStateFlow.value &&
        AdManager.isAdReady(placementId) &&
        (loaded || adItem.hasAdObj())
}
