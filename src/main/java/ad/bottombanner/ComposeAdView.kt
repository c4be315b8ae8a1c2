/*
 * Shows an ad inside Compose by inflating an XML layout through AndroidView and binding the AdItem
 * into it with AdViewHelper. ComposeAdPlacement keeps a listener on AdManager and forwards only
 * events for this placement. A successful event while showState is true bumps loadCount, and so
 * does a theme change. Because the update block reads that count, each bump re-runs the binding.
 */
package ad.bottombanner

import ads2.AdPlacementTypes
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppBannerAdView
import com.raldanor.style.widget.AppNativeAdView
import ads2.AdEventLogger
import ads2.AdItem
import ads2.AdManager
import app.ads.control.BannerAdConfig
import app.compose.observeLifecycleEvents as LifecycleEffect
import app.compose.debugLog
import app.theme.themeState

/**
 * Compose 广告 + 布局的封装组件。
 *
 * - data：广告对象
 * - layoutId：自定义广告布局 xml 资源 id
 * - showState：是否展示广告
 * - destroyOnDispose：View 被释放时是否销毁广告
 * - onAdClosed：布局中关闭/取消按钮被点击时回调
 */
@Composable
fun ComposeAdView(
    modifier: Modifier = Modifier.fillMaxWidth(),
    widthDp: Int = 6,
    heightDp: Int = 6,
    showState: MutableState<Boolean> = remember { mutableStateOf(true) },
    data: AdItem,
    layoutId: Int,
    scaleFactor: Float = AdViewHelper.scaleFactorLazy.value,
    styleFlags: Int = 0,
    enabled: Boolean = true,
    compact: Boolean = false,
    immersive: Boolean = false,
    destroyOnDispose: Boolean = false,
    onAdLoaded: ((Boolean) -> Unit)? = null,
    onAdFailed: ((Boolean) -> Unit)? = null,
    onAdClosed: ((Int) -> Unit)? = null,
) {
    //广告加载成功的次数，变化时触发 AndroidView 的 update 重新绑定广告
    val loadCount = remember { mutableStateOf(0) }

    //当前广告单元ID
    val adPlacementId = data.placementId

    // Events reach here only after the placement filter in ComposeAdPlacement, which may also let
    // through the fallback banner placement.
    ComposeAdPlacement(
        adPlacementId,
        onEvent = { _, success ->
            onAdFailed?.invoke(success)
            if (showState.value && success) {
                // Counts only while showState is true, so a hidden ad is not rebound until the
                // next success or theme change.
                loadCount.value += 1
            }
        }
    )

    //主题变化时重新绑定广告
    LaunchedEffect(themeState.value) {
        // The effect also runs on first composition, so a visible ad gets its first bind here as
        // loadCount goes from 0 to 1.
        if (showState.value) {
            loadCount.value += 1
        }
    }

    // A non-null onReset lets Compose reuse this view, and it keeps its current binding until
    // update runs again.
    AndroidView(
        factory = { context ->
            val view = LayoutInflater.from(context).inflate(layoutId, null)
            view.findViewById<View>(R.id.ad_btn_exit)
                ?.setOnClickListener {
                    // The exit button reports 5 and the cancel button reports 1; a layout without
                    // a button gets no listener for it.
                    onAdClosed?.invoke(5)
                }
            view.findViewById<View>(R.id.ad_btn_cancel)
                ?.setOnClickListener {
                    onAdClosed?.invoke(1)
                }
            view
        },
        modifier = modifier,
        onReset = NoOpViewConsumer,
        onRelease = { view ->
            //触发整个广告终止销毁
            if (destroyOnDispose) {
                // This runs only when destroyOnDispose is true; otherwise the AdItem is left as it
                // is when the view goes.
                data.destroy()
            }
            //解除 View 对广告的引用
            runCatching {
                // Clearing adConfig drops the view's reference to the ad, and runCatching swallows
                // any exception from the setters during release.
                if (view is AppNativeAdView) {
                    view.adConfig = null
                } else if (view is AppBannerAdView) {
                    view.adConfig = null
                }
            }
        },
        update = { view ->
            if (showState.value && loadCount.value >= 0) {
                // Reading loadCount in the condition subscribes this block to it, so each
                // increment re-runs the binding. The count starts at 0 and only grows.
                // widgetFactory lets the helper find child views by id in the inflated layout.
                val bound = AdViewHelper.bindAd(
                    view,
                    data,
                    scaleFactor,
                    widthDp,
                    heightDp,
                    styleFlags,
                    autoClose = enabled,
                    compactMode = compact,
                    preferCache = immersive,
                    widgetFactory = ViewFinder(view)
                )
                // This is called with the helper's result on every rebind, not only the first.
                onAdLoaded?.invoke(bound)
            }
            view.postDelayed({ view.requestLayout() }, 0L)
        }
    )
}

/**
 * 在组件处于活跃状态时注册广告事件监听，只转发属于 placementId 的事件。
 */
@Composable
fun ComposeAdPlacement(
    placementId: String? = null,
    onClick: ((String) -> Unit)? = null,
    onLoad: ((String) -> Unit)? = null,
    // Told the placement id when one of this placement's ads shows (a load result with success = shown).
    onPlacementShow: ((String) -> Unit)? = null,
    onEvent: ((String, Boolean) -> Unit)? = null
) {
    //同时接收的备用广告单元
    val fallbackPlacementId = remember {
        // This is computed once per composition. For a native placement whose BannerAdConfig has
        // bannerSwitch on, events for "music_feed_banner" are accepted too.
        if (placementId != null && AdPlacementTypes.isNative(placementId) &&
            BannerAdConfig(placementId).bannerSwitch
        ) {
            "music_feed_banner"
        } else {
            ""
        }
    }

    // The listener is remembered so that the same instance is added to AdManager and later removed
    // from it.
    val listener = remember {
        object : AdEventLogger {
            override fun logEventFlagged(placeId: String, realPlaceId: String?, success: Boolean) {
                // An event passes when placementId is null or empty, or matches placeId or
                // realPlaceId, or the fallback matches either. For example, with placementId "a",
                // placeId "b" and realPlaceId "a" pass.
                if (!placementId.isNullOrEmpty() && placementId != placeId &&
                    placementId != (realPlaceId ?: "") &&
                    fallbackPlacementId != placeId && fallbackPlacementId != realPlaceId
                ) {
                    return
                }
                // Callbacks get realPlaceId when it is present, otherwise placeId.
                onEvent?.invoke(realPlaceId ?: placeId, success)
                if (success) onPlacementShow?.invoke(realPlaceId ?: placeId)
            }

            override fun logEvent(placeId: String, realPlaceId: String?) {
                // This uses the same filter as logEventFlagged, and matching events go to onClick.
                if (!placementId.isNullOrEmpty() && placementId != placeId &&
                    placementId != (realPlaceId ?: "") &&
                    fallbackPlacementId != placeId && fallbackPlacementId != realPlaceId
                ) {
                    return
                }
                onClick?.invoke(realPlaceId ?: placeId)
            }

            override fun setProperty(placeId: String, realPlaceId: String?) {
                // This uses the same filter, and matching events go to onLoad.
                if (!placementId.isNullOrEmpty() && placementId != placeId &&
                    placementId != (realPlaceId ?: "") &&
                    fallbackPlacementId != placeId && fallbackPlacementId != realPlaceId
                ) {
                    return
                }
                onLoad?.invoke(realPlaceId ?: placeId)
            }

            override fun key(): String? = null
        }
    }

    // The first lambda registers the remembered listener and the second unregisters it.
    LifecycleEffect(
        {
            AdManager.addListener(listener)
            debugLog("add compose listener $placementId", "ad_listener")
        },
        {
            AdManager.removeListener(listener)
            debugLog("remove compose listener $placementId", "ad_listener")
        }
    )
}
