/*
 * Adapts an InMobiNative to the NativeAd2 interface and renders it into an AppNativeAdView.
 * bindAdView keeps the ad_native layout as the view's only child and fills the media, text and
 * icon slots from the ad. It also wires the close view to AdClickListener and the content views to
 * ClickHandler. finishAd, reached from those content clicks or from the loader's listener, acts
 * once per instance, guarded by closed. destroy releases the ad from InMobiAdapter.callbacks and
 * drops the reference.
 */
package app.ads.nativead

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.NativeAd2
import com.inmobi.ads.InMobiNative
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppNativeAdView
import com.squareup.picasso.Picasso
import ads.inmobi.InMobiAdapter
import java.util.UUID

internal class InMobiNativeAd(
    var ad: InMobiNative?,
    val request: AdSlotConfig?,
    val listener: AdLoader.AdLoadListener?
) : NativeAd2 {
    /**
     * The JvmName keeps this delegated property's generated getter from clashing with the
     * getExtras override on the JVM. The map starts as a copy of the request's adSize extras.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy {
        LinkedHashMap<String, String>().also {
            request?.adSize?.extras?.let { value -> it.putAll(value) }
        }
    }
    private val requestId = UUID.randomUUID().toString()
    var closed = false
    var adView: NativeAdView? = null

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun getNetworkName(): String {
        return "inmobi_sdk"
    }

    override fun getSdkPackageName(): String {
        return "com.inmobi.sdk"
    }

    override fun getAction(): String {
        return "-1"
    }

    /**
     * Uses the slot's adNetworkName as the unit id, which is null when request is null.
     */
    override fun getAdUnitId(): String? {
        return request?.adNetworkName
    }

    override fun getFormat(): String {
        return "native"
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAd(): Any? {
        return this.ad
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun onReset() {}

    /**
     * The ad is nulled after destroy, so a later bindAdView returns early and getAd returns null.
     */
    override fun destroy() {
        InMobiAdapter.callbacks.release(this.ad)
        ad?.destroy()
        ad = null
    }

    override fun bindAdView(context: Context?, nativeAdView: AppNativeAdView) {
        // Returns without touching the view when the ad was destroyed, context is null or the ad
        // is not ready; adView keeps its previous value in those cases.
        val iNativeAd = this.ad ?: return
        if (context == null || !iNativeAd.isReady) return
        adView = nativeAdView
        // If the layout has no ad_native child, nothing beyond adView changes.
        val nativeBrandAdLayout = nativeAdView.findViewById<View>(R.id.ad_native) ?: return
        // ad_native is detached from its current parent and then re-added as the only child,
        // because addView throws if the child still has a parent.
        nativeAdView.removeAllViews()
        (nativeBrandAdLayout.parent as ViewGroup?)?.removeAllViews()
        nativeAdView.addView(nativeBrandAdLayout)
        nativeAdView.setOnClickListener(null)
        nativeAdView.visibility = View.VISIBLE
        val adMedia = nativeAdView.findViewById<ViewGroup>(R.id.ad_media)
        adMedia?.removeAllViews()
        // The call is posted so the media container has been laid out and its width measured
        // before the primary view is requested at that width.
        adMedia?.post { iNativeAd.getPrimaryViewOfWidth(context, null, adMedia, adMedia.width)?.let { adMedia.addView(it) } }
        val adIcon = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)
        val adTitle = nativeAdView.findViewById<TextView>(R.id.ad_headline)
        val adDescription = nativeAdView.findViewById<TextView>(R.id.ad_body)
        val adActionButton = nativeAdView.findViewById<TextView>(R.id.ad_call_to_action)
        val adChoicesContainer = nativeAdView.findViewById<ViewGroup>(R.id.ad_choices_container)
        val adClose = nativeAdView.findViewById<View>(R.id.ad_close)
        adClose?.setOnClickListener(AdClickListener(this, nativeAdView, 0))
        // Empty texts hide their view as INVISIBLE, keeping its space, while a missing icon URL
        // uses GONE instead.
        if (!TextUtils.isEmpty(iNativeAd.adTitle)) {
            adTitle?.visibility = View.VISIBLE
            adTitle?.text = iNativeAd.adTitle
            adTitle?.setOnClickListener(ClickHandler(this, 0))
        } else {
            adTitle?.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(iNativeAd.adDescription)) {
            adDescription?.visibility = View.VISIBLE
            adDescription?.text = iNativeAd.adDescription
            adDescription?.setOnClickListener(ClickHandler(this, 0))
        } else {
            adDescription?.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(iNativeAd.adCtaText)) {
            adActionButton?.visibility = View.VISIBLE
            adActionButton?.text = iNativeAd.adCtaText
            adActionButton?.setOnClickListener(ClickHandler(this, 0))
        } else {
            adActionButton?.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(iNativeAd.adIconUrl)) {
            adIcon?.visibility = View.VISIBLE
            if (adIcon != null) {
                // Picasso loads the icon asynchronously, so the image may appear after bindAdView
                // returns.
                Picasso.get().load(iNativeAd.adIconUrl).into(adIcon)
                adIcon.setOnClickListener(ClickHandler(this, 0))
            }
        } else {
            adIcon?.visibility = View.GONE
        }
        adChoicesContainer?.removeAllViews()
    }

    /**
     * Acts once: after closed is set, a second click or callback does nothing. It reports through
     * onAdLoaded, then closes adView if a bind has set it.
     */
    fun finishAd() {
        if (!closed) {
            closed = true
            listener?.onAdLoaded(this)
            adView?.notifyClose()
        }
    }

}
