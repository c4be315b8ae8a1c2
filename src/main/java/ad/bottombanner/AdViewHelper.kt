/*
 * Binds an AdItem's ad into a host view and styles it by the current theme. bindAd first decides
 * whether to fetch a fresh ad from AdManager and swap it into the item. It then either hides the
 * view or shows it, filling the native or the banner container according to the ad object's type.
 * Styling goes through applyAdStyles, run by NativeAdRefresher or BannerAdRefresher only when the
 * theme the view last recorded differs from themeState. The object also holds lazily built shared
 * state: one click listener, a screen-based banner scale, and one shared flow behind three typed
 * accessors.
 */
package ad.bottombanner

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableSharedFlow
import ads2.AdItem
import ads2.AdManager
import app.ads4.BannerAd2
import app.ads4.NativeAd2
import app.compose.dpIntToPx
import app.context.AppContext
import app.theme.ThemeMode
import app.theme.ThemeSettings
import app.theme.getBackgroundColorRes
import app.theme.getButtonGradientColors
import app.theme.getTitleColor
import app.theme.themeState
import billing.BillingManager
import com.raldanor.ad.mediator.publish.BannerAdView
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppBannerAdView
import com.raldanor.style.widget.AppNativeAdView
import kotlinx.coroutines.flow.FlowCollector

object AdViewHelper {

    /**
     * Built on first use and handed out by getClickListener, so every widget that MediaClickBinder
     * overrides gets the same listener instance.
     */
    private val clickListenerLazy: Lazy<View.OnClickListener> = lazy { NoOpClickListener() }

    /**
     * Fits a 300dp-wide banner into the screen width minus 32dp without ever enlarging it. For
     * example, a 320dp-wide screen gives (320-32)/300 = 0.96, while a 360dp one gives 1.09, which
     * is capped to 1.
     */
    val scaleFactorLazy: Lazy<Float> = lazy {
        minOf(1f, 1f * (ScreenUtils.getScreenWidth() - 32.dpIntToPx()) / 300.dpIntToPx())
    }

    /**
     * Created untyped with no replay, so a value emitted while nobody collects is dropped.
     * exitTimeFlow, serializer and getSerializer all cast this single instance.
     */
    private val serializerLazy: Lazy<Any> = lazy { MutableSharedFlow<Any>() }

    fun getClickListener(): View.OnClickListener = clickListenerLazy.value

    /**
     * The same shared flow as [getSerializer], typed for its values: the exit-ad flow emits the time
     * when it runs, and the song pages collect it to set themselves up again.
     */
    @Suppress("UNCHECKED_CAST")
    val exitTimeFlow: MutableSharedFlow<Long> get() = serializerLazy.value as MutableSharedFlow<Long>

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getSerializer()
     * function below, which would otherwise share its name.
     */
    @get:JvmName("getSerializerFlow")
    val serializer: MutableSharedFlow<Long> get() = exitTimeFlow

    /**
     * Hands out the same flow seen only as a collector, so callers can emit without its element
     * type; emitted values reach exitTimeFlow collectors.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSerializer(): FlowCollector<Any> = serializerLazy.value as FlowCollector<Any>

    /**
     * Returns true when the view is left showing an ad and false when it was hidden. Padding
     * values are in dp, layoutMode becomes the background corner size, scaleFactor affects banners
     * only, and widgetFactory resolves child widgets by id for styling and click binding.
     */
    fun bindAd(
        view: View,
        adData: AdItem,
        scaleFactor: Float = scaleFactorLazy.value,
        topPadding: Int = 0,
        bottomPadding: Int = 0,
        layoutMode: Int = 0,
        showClose: Boolean = false,
        autoClose: Boolean = true,
        compactMode: Boolean = false,
        preferCache: Boolean = false,
        widgetFactory: (Int) -> View?,
    ): Boolean {
        // With showClose set, a slot that has never held an ad is hidden at once and no fetch is
        // attempted.
        if (showClose && adData.adObj == null) {
            hideAdView(view)
            return false
        }
        // A fetch happens only when AdManager reports the placement ready and the item is empty or
        // flagged for refresh. For example, an item holding an ad with refreshAd false keeps its
        // current ad.
        val shouldLoadNew = AdManager.isAdReady(adData.placementId) &&
                (adData.adObj == null || adData.refreshAd)
        if (shouldLoadNew) {
            // With preferCache and an ad already present, the main placement is asked directly and
            // the banner-placement attempt is skipped.
            val newAd = if (preferCache && adData.adObj != null) {
                AdManager.getAd(
                    placementId = adData.placementId,
                    originPlacement = adData.originPlacementId,
                )
            } else {
                // Without an origin placement, the banner placement is tried first
                val bannerAd = if (adData.originPlacementId.isNullOrEmpty()) {
                    val bannerPlacement = adData.bannerPlacement
                    if (!bannerPlacement.isNullOrEmpty()) {
                        AdManager.getAd(
                            placementId = adData.bannerPlacement!!,
                            originPlacement = adData.placementId
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
                // Falls back to the main placement when an origin exists, no banner placement is
                // set, or the banner request returns null.
                bannerAd ?: AdManager.getAd(
                    placementId = adData.placementId,
                    originPlacement = adData.originPlacementId
                )
            }
            // A null result leaves the old ad and the flags untouched. On success the old ad is
            // destroyed before replacement and both flags reset, so a slot the user had closed
            // shows again.
            if (newAd != null) {
                adData.destroy()
                adData.adObj = newAd
                adData.refreshAd = false
                adData.closeAd = false
            }
        }
        // Hidden when there is still no ad, the item is marked closed, or the user is premium.
        // Premium is checked after the fetch, so a fetch may already have replaced the item's ad.
        if (adData.adObj == null || adData.closeAd || BillingManager.isPremium()) {
            hideAdView(view)
            return false
        }
        // Undoes hideAdView's zero height so the view can size to its content again.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The dp arguments are converted to pixels here before being applied as padding.
        val topPadding = topPadding.dpIntToPx()
        val bottomPadding = bottomPadding.dpIntToPx()
        view.setPadding(0, topPadding, 0, bottomPadding)
        view.visibility = View.VISIBLE

        // The ad object's runtime type picks the container to show, and the other one is set GONE
        // so a view that earlier held the other kind doesn't show both. Any other type fills
        // neither container but still returns true.
        when (adData.adObj) {
            is NativeAd2 -> {
                val bannerContainer = view.findViewById<View>(R.id.ad_banner_parent)
                bannerContainer?.visibility = View.GONE
                val nativeAdView = view.findViewById<AppNativeAdView>(R.id.ad_native_parent)
                if (nativeAdView != null) {
                    nativeAdView.visibility = View.VISIBLE
                    val nativeAd = adData.adObj!!
                    val clickBinder = MediaClickBinder(adData, widgetFactory)
                    val refreshAd = NativeAdRefresher(
                        nativeAdView = nativeAdView,
                        layoutMode = layoutMode,
                        compactMode = compactMode,
                        widgetFactory = widgetFactory
                    )
                    val closeListener = NativeCloseListener(
                        isOpenAutoClose = autoClose,
                        data = adData,
                        itemView = view
                    )
                    // The listener is replaced on every bind, so it always refers to this call's
                    // item and view.
                    nativeAdView.setOnAdActionListener(closeListener)
                    val themeMode = themeState.value
                    // adTracker holds the theme the view was last styled with. The view is
                    // restyled only when that differs, as on the first bind or after a theme
                    // switch.
                    if (themeMode != nativeAdView.adTracker) {
                        nativeAdView.adTracker = themeMode
                        refreshAd()
                    }
                    // adConfig records the ad last shown in this view, so rebinding the same ad
                    // skips show() and click binding. A different ad first has the old click
                    // listeners cleared.
                    if (nativeAdView.adConfig != nativeAd) {
                        AppNativeAdView.clearClickListeners(nativeAdView)
                        if (nativeAd is NativeAd2) {
                            nativeAdView.adConfig = nativeAd

                            val nativeAdViewContext = nativeAdView.context
                            nativeAd.show(nativeAdViewContext, nativeAdView)

                            // Ads whose origin_platform extra contains facebook or meta, ignoring
                            // case, get their media, icon, headline and body listeners overridden
                            // whatever the placement config says.
                            val platform = nativeAd.extras?.get("origin_platform")
                            clickBinder.invoke(
                                !platform.isNullOrEmpty() &&
                                        (platform.contains("facebook", true)
                                                || platform.contains("meta", true))
                            )
                        }
                    }
                }
            }

            is BannerAd2 -> {
                val nativeContainer = view.findViewById<View>(R.id.ad_native_parent)
                nativeContainer?.visibility = View.GONE

                val bannerAdView = view.findViewById<AppBannerAdView>(R.id.ad_banner_parent)
                if (bannerAdView != null) {
                    bannerAdView.visibility = View.VISIBLE
                    val bannerAd = adData.adObj!!
                    val refreshAd = BannerAdRefresher(
                        bannerAdView = bannerAdView,
                        layoutMode = layoutMode,
                        compactMode = compactMode,
                        widgetFactory = widgetFactory
                    )
                    val closeListener = NativeCloseHandler(
                        isOpenAutoClose = autoClose,
                        data = adData,
                        itemView = view
                    )
                    // The action listener goes on the inner banner_ad_view, not on the
                    // AppBannerAdView container.
                    bannerAdView
                        .findViewById<BannerAdView>(R.id.banner_ad_view)
                        ?.setOnAdActionListener(closeListener)
                    val themeMode = themeState.value
                    if (themeMode != bannerAdView.adTracker) {
                        bannerAdView.adTracker = themeMode
                        refreshAd()
                    }
                    // Follows the same once-per-ad rule as the native branch, with the scale
                    // applied just before show().
                    if (bannerAdView.adConfig != bannerAd) {
                        if (bannerAd is BannerAd2) {
                            bannerAdView.adConfig = bannerAd
                            bannerAdView.findViewById<BannerAdView>(R.id.banner_ad_view)?.run {
                                // View scaling pivots on the centre by default, so the layout size
                                // stays unscaled while the drawn banner shrinks.
                                scaleX = scaleFactor
                                scaleY = scaleFactor
                                bannerAd.show(context, this)
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Collapses the view to zero height with no padding, as well as GONE. bindAd restores the
     * height and padding when it shows an ad again.
     */
    fun hideAdView(view: View) {
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0
            )
        } else {
            view.layoutParams.height = 0
        }
        view.setPadding(
            0, 0, 0, 0
        )
        view.visibility = View.GONE
    }

    /**
     * Restyles the widgets resolved through widgetFactory for the current theme. Ids the factory
     * can't resolve, or widgets that aren't the expected Button or TextView, are skipped.
     */
    fun applyAdStyles(
        context: Context,
        layoutMode: Int,
        compactMode: Boolean,
        widgetFactory: (Int) -> View?,
    ) {
        // The theme now applied, read once for the whole restyle.
        val themeState = themeState.value
        // The call-to-action and cancel buttons share the theme's gradient and title colour.
        widgetFactory.invoke(R.id.ad_call_to_action)?.let {
            val callToAction = it as? Button ?: return@let

            val ctaButtonColors = themeState.getButtonGradientColors()
            callToAction.background =
                ScreenUtils.createGradientDrawable(ctaButtonColors)

            callToAction.setTextColor(themeState.getTitleColor())
        }

        widgetFactory.invoke(R.id.ad_btn_cancel)?.let {
            val black = it as? Button ?: return@let

            val exitButtonColors = themeState.getButtonGradientColors()
            black.background =
                ScreenUtils.createGradientDrawable(exitButtonColors)

            black.setTextColor(themeState.getTitleColor())
        }

        widgetFactory.invoke(R.id.ad_btn_exit)?.let {
            val white = it as? Button ?: return@let

            val theme = themeState
            // The Custom theme uses the user's chosen colour directly. Otherwise, ordinals not
            // listed, such as 0, 4 or 5, fall back to ad_btn_color, while ordinal 6, for example,
            // maps to ad_btn_color_5.
            val color = if (theme == ThemeMode.Custom) {
                ThemeSettings.customColor
            } else {
                // Button colour resource chosen by the theme's position in ThemeMode
                val colorRes = when (theme.ordinal) {
                    1 -> R.color.ad_btn_color_2
                    2 -> R.color.ad_btn_color_3
                    3 -> R.color.ad_btn_color_4
                    6 -> R.color.ad_btn_color_5
                    7 -> R.color.ad_btn_color_6
                    8 -> R.color.ad_btn_color_7
                    else -> R.color.ad_btn_color
                }
                ContextCompat.getColor(AppContext.context, colorRes)
            }

            // The exit button is outlined only: a transparent fill with a stroke in the chosen
            // colour, which also colours its text.
            white.background = ScreenUtils.createGradientDrawable(
                colors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT),
                strokeColor = color,
                strokeWidth = 1
            )
            white.setTextColor(color)
        }

        widgetFactory.invoke(R.id.ad_headline)?.let { view ->
            val adTitleView = view as? TextView ?: return@let

            // Headline and body share one rule: ordinals 2 and 7 get their own text colours, and
            // all others use ad_title.
            val colorId = when (themeState.ordinal) {
                2 -> R.color.FF_004C81
                7 -> R.color.FF_00330d
                else -> R.color.ad_title
            }

            adTitleView.setTextColor(ContextCompat.getColor(context, colorId))
        }
        widgetFactory.invoke(R.id.ad_body)?.let { view ->
            val adContentView = view as? TextView ?: return@let

            val colorId = when (themeState.ordinal) {
                2 -> R.color.FF_004C81
                7 -> R.color.FF_00330d
                else -> R.color.ad_title
            }

            adContentView.setTextColor(ContextCompat.getColor(context, colorId))
        }
        // Compact mode leaves the containers' existing backgrounds as they are.
        if (!compactMode) {
            widgetFactory.invoke(R.id.ad_native_parent)?.let { view ->
                val color = themeState.getBackgroundColorRes()
                // Both gradient stops are the same colour, which gives a flat fill with corners of
                // layoutMode dp.
                val nativeBackgroundColors = intArrayOf(
                    ContextCompat.getColor(context, color),
                    ContextCompat.getColor(context, color),
                )
                view.background = ScreenUtils.createGradientDrawable(
                    colors = nativeBackgroundColors,
                    cornersDpValue = layoutMode
                )
            }
            widgetFactory.invoke(R.id.ad_banner_parent)?.let { view ->
                val color = themeState.getBackgroundColorRes()
                val bannerBackgroundColors = intArrayOf(
                    ContextCompat.getColor(context, color),
                    ContextCompat.getColor(context, color),
                )
                view.background = ScreenUtils.createGradientDrawable(
                    colors = bannerBackgroundColors,
                    cornersDpValue = layoutMode
                )
            }
        }
        // The headline is visited a second time to set its leading ad icon, and the Third and Six
        // themes get their own icons.
        widgetFactory.invoke(R.id.ad_headline)?.let { view ->
            val adTitleView = view as? TextView ?: return@let

            val drawable = when {
                (themeState == ThemeMode.Third) -> {
                    ContextCompat.getDrawable(context, R.drawable.icon_ad_2)
                }

                themeState == ThemeMode.Six -> {
                    ContextCompat.getDrawable(context, R.drawable.icon_ad_3)
                }

                else -> {
                    ContextCompat.getDrawable(context, R.drawable.icon_ad)
                }
            }?.apply {
                // setCompoundDrawables draws nothing without bounds, unlike the
                // WithIntrinsicBounds variant, so bounds are set here from the drawable's minimum
                // size.
                this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
            }
            adTitleView.setCompoundDrawables(
                drawable, null, null, null
            )
        }
    }
}
