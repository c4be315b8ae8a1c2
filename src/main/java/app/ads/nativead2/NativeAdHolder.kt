/*
 * Wraps one loaded MAX native ad as a NativeAd2, together with the MaxNativeAdLoader that produced
 * it and the listener to call back. render binds the ad into the app's ad template: it detaches
 * old views, binds only the template ids that exist, renders through the loader and adds the
 * result to the container. destroy recycles the rendered view and destroys the loader.
 */
package app.ads.nativead2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.adapter.AdLoader
import app.ads4.NativeAd2
import ads.model.AdExtras
import ads.model.PaidValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppNativeAdView
import app.ads.applovin.MaxAdInfo
import java.util.UUID

/**
 * Holds a loaded MAX native ad and its views.
 */
class NativeAdHolder(
    val adLoader: MaxNativeAdLoader,
    val originalAdData: MaxAd,
    val listener: AdLoader.AdLoadListener?,
    adExtras: AdExtras?,
) : NativeAd2 {

    /**
     * A fresh random id for each holder, so two loads of the same ad unit still differ.
     */
    private val id = UUID.randomUUID().toString()
    override fun getId(): String = id
    override fun getNetworkName(): String = "applovin"
    override fun getSdkName(): String = "com.applovin.sdk"
    override fun getAction(): String = ""
    override fun getAdUnitId(): String = originalAdData.adUnitId
    override fun getFormat(): String = "native"
    override fun getNativeAdData(): Any = originalAdData

    /**
     * Filled in init by MaxAdInfo.fill and later by putExtra. getExtras returns this same map, so
     * readers see later additions.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy {
        mutableMapOf<String, String>()
    }
    override fun getExtras(): Map<String, String> = extras

    override fun isReady(): Boolean = true

    /**
     * Runs after extras is declared, so the lazy map exists when MaxAdInfo.fill writes into it;
     * with no adExtras a null id is passed.
     */
    init {
        MaxAdInfo.fill(extras, originalAdData, adExtras?.id)
    }

    /**
     * Max nativeAd view
     */
    var maxNativeAdView: MaxNativeAdView? = null

    /**
     * Our container view.
     */
    var adView: NativeAdView? = null


    private var firstRender = true

    fun onImpression() {
    }

    override fun destroy() {
        maxNativeAdView?.recycle()
        adLoader.destroy()
        maxNativeAdView = null
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    /**
     * A null context returns before anything changes; a container without an ad_native view
     * returns after adView is set, and its children stay in place.
     */
    override fun render(ctx: Context?, view: AppNativeAdView) {
        ctx ?: return
        adView = view

        val adView = view.findViewById<View>(R.id.ad_native) ?: return

        // A view may have only one parent and addView throws if it already has one, so the
        // container, the template's parent, the choices container and the ad's media and options
        // views are cleared before binding.
        view.removeAllViews()

        (adView.parent as? ViewGroup)?.removeAllViews()
        (adView.findViewById<ViewGroup>(R.id.ad_choices_container))?.removeAllViews()

        val actualNativeAd: MaxNativeAd? = originalAdData.nativeAd
        if (actualNativeAd != null) {
            (actualNativeAd.mediaView?.parent as? ViewGroup)?.removeAllViews()
            (actualNativeAd.optionsView?.parent as? ViewGroup)?.removeAllViews()
        }

        // Each id is bound only when the binder does not report its view missing, so a template
        // may leave out any of these parts.
        val nativeAdViewBinder = NativeViewBinder(adView)
        if (!nativeAdViewBinder.isViewMissing(R.id.ad_icon_container)) {
            nativeAdViewBinder.setIconContentViewId(R.id.ad_icon_container)
        }
        if (!nativeAdViewBinder.isViewMissing(R.id.ad_app_icon)) {
            nativeAdViewBinder.setIconImageViewId(R.id.ad_app_icon)
        }

        if (!nativeAdViewBinder.isViewMissing(R.id.ad_media)) {
            nativeAdViewBinder.setMediaContentViewGroupId(R.id.ad_media)
            nativeAdViewBinder.setMediaContentFrameLayoutId(R.id.ad_media)
        }

        if (!nativeAdViewBinder.isViewMissing(R.id.ad_choices_container)) {
            nativeAdViewBinder.setOptionsContentViewGroupId(R.id.ad_choices_container)
            nativeAdViewBinder.setOptionsContentFrameLayoutId(R.id.ad_choices_container)
        }
        if (!nativeAdViewBinder.isViewMissing(R.id.ad_headline)) {
            nativeAdViewBinder.setTitleTextViewId(R.id.ad_headline)
        }

        if (!nativeAdViewBinder.isViewMissing(R.id.ad_body)) {
            nativeAdViewBinder.setBodyTextViewId(R.id.ad_body)
        }
        if (!nativeAdViewBinder.isViewMissing(R.id.ad_call_to_action)) {
            nativeAdViewBinder.setCallToActionButtonId(R.id.ad_call_to_action)
        }

        maxNativeAdView = MaxNativeAdView(nativeAdViewBinder.build(), view.context)
        adLoader.render(maxNativeAdView!!, originalAdData)
        view.addView(maxNativeAdView)

        // On the first render only, the listener gets onAdDismissed and then onAdFailed with a
        // PaidValue of the ad's revenue, its precision or an empty string when that is null, and
        // USD.
        if (firstRender) {
            firstRender = false
            listener?.onAdDismissed(this)
            listener?.onAdFailed(
                this,
                PaidValue(
                    originalAdData.revenue,
                    originalAdData.revenuePrecision ?: "",
                    "USD"
                )
            )
        }

        // The close button is looked up in the container's parent, not in the container, and gets
        // a listener bound to this holder.
        val closeButton: View? =
            (view.parent as? ViewGroup)?.findViewById(R.id.ad_close)
        closeButton?.setOnClickListener(NativeAdClickListener(this, view))
    }
}
