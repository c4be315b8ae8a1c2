/*
 * Wraps one optional Google Mobile Ads native ad as a NativeAd2. At construction it gathers
 * response extras and forwards paid events to the listener. bindView moves the app's template
 * layout into a new SDK native ad view, registers the template's asset views and fills them from
 * the ad. destroy moves the template back into the host container, releases the ad and the SDK
 * view, and clears the listener, so nothing is delivered after it runs.
 */
package ads3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.NativeAd2
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView as AdmobAdView
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppNativeAdView
import app.ads.admob.AdResponseUtils
import java.util.HashMap
import java.util.UUID

class AdmobNativeAd(
    private val nativeAd: NativeAd?,
    var listener: AdLoader.AdLoadListener?,
    adSlot: AdSlotConfig,
) : NativeAd2 {

    /**
     * Filled from the response info and slot size in init, then extended by putExtra. getExtras
     * returns this same mutable map, so later puts are visible to anyone already holding it.
     */
    private val extras = HashMap<String, String>()

    private var adView: NativeAdView? = null

    private var admobAdView: AdmobAdView? = null

    private val adUnitId = adSlot.unitid

    /**
     * A new random id is made for each instance and stays the same for its whole life.
     */
    private val requestId = UUID.randomUUID().toString()

    init {
        AdResponseUtils.fill(extras, nativeAd?.responseInfo, adSlot.adSize)
        // The callback reads the listener field when each event fires, so a listener swapped in
        // later receives the event, and after destroy nulls it the event is dropped.
        nativeAd?.setOnPaidEventListener { adValue ->
            listener?.onAdPaid(this@AdmobNativeAd, AdResponseUtils.toPaidValue(adValue))
        }
    }

    override fun getRequestId(): String {
       return requestId
    }


    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun getNetworkName(): String {
        return "admob"
    }

    override fun getSdkName(): String {
        return "com.google.android.gms.ads"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return adUnitId
    }

    override fun getFormat(): String {
        return "native"
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getNativeAd(): Any? {
        return nativeAd
    }

    override fun isReady(): Boolean {
        return true
    }

    fun onPresented() {

    }

    /**
     * Binds nothing unless the ad, the context and the template child ad_native all exist. adView
     * is stored before the ad_native check, so destroy still visits it.
     */
    override fun bindView(context: Context?, adView: AppNativeAdView) {
        nativeAd ?: return
        context ?: return
        this.adView = adView
        val nativeAd2 = adView.findViewById<View>(R.id.ad_native) ?: return
        // The second removeAllViews detaches the template from an SDK view left by an earlier
        // bind, which is still a child of that old view. Without it, addView below would throw
        // because the template would already have a parent.
        adView.removeAllViews()
        (nativeAd2.parent as ViewGroup?)?.removeAllViews()
        // Empties the ad choices container before the new ad is attached.
        nativeAd2.findViewById<ViewGroup>(R.id.ad_choices_container)?.removeAllViews()
        val adMobNativeAdView = AdmobAdView(context)
        admobAdView = adMobNativeAdView
        // This builds the hierarchy adView, then the SDK view, then the template, so the lookups
        // below on the SDK view find the template's children.
        adMobNativeAdView.addView(nativeAd2)

        adView.addView(adMobNativeAdView)
        //mediaView
        val adMedia = adMobNativeAdView.findViewById<FrameLayout>(R.id.ad_media)
        // A fresh MediaView replaces whatever the media frame held, fills it and is registered
        // with the SDK view.
        adMedia?.let {
            it.removeAllViews()
            val mediaView = MediaView(context)
            it.addView(mediaView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
            adMobNativeAdView.setMediaView(mediaView)
        }

        // Each asset view is registered only if the template has its id, and missing ids are
        // skipped. Only the headline is filled here; the others are filled after registration.
        val headlineView = adMobNativeAdView.findViewById<TextView>(R.id.ad_headline)
        headlineView?.let {
            adMobNativeAdView.setHeadlineView(it)
            it.text = nativeAd.headline
        }

        val bodyView = adMobNativeAdView.findViewById<TextView>(R.id.ad_body)
        bodyView?.let {
            adMobNativeAdView.setBodyView(it)
        }

        val callToActionView = adMobNativeAdView.findViewById<TextView>(R.id.ad_call_to_action)
        callToActionView?.let {
            adMobNativeAdView.setCallToActionView(it)
        }

        val iconView = adMobNativeAdView.findViewById<ImageView>(R.id.ad_app_icon)
        iconView?.let {
            adMobNativeAdView.setIconView(it)
        }

        val priceView = adMobNativeAdView.findViewById<TextView>(R.id.ad_price)
        priceView?.let {
            adMobNativeAdView.setPriceView(it)
        }

        val ratingBar = adMobNativeAdView.findViewById<RatingBar>(R.id.ad_stars)
        ratingBar?.let {
            adMobNativeAdView.setStarRatingView(it)
        }

        val storeView = adMobNativeAdView.findViewById<TextView>(R.id.ad_store)
        storeView?.let {
            adMobNativeAdView.setStoreView(it)
        }

        val advertiserView = adMobNativeAdView.findViewById<TextView>(R.id.ad_advertiser)
        advertiserView?.let {
            adMobNativeAdView.setAdvertiserView(it)
        }

        // A missing text asset leaves its view INVISIBLE so the layout keeps its space, while a
        // missing icon below uses GONE and collapses.
        bodyView?.also {
            if (nativeAd.body == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                it.text = nativeAd.body
            }
        }

        callToActionView?.also {
            if (nativeAd.callToAction == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                it.text = nativeAd.callToAction
            }
        }

        iconView?.also {
            val adIcon = nativeAd.icon
            if (adIcon == null) {
                it.visibility = View.GONE
            } else {
                it.setImageDrawable(adIcon.drawable)
                it.visibility = View.VISIBLE
            }
        }

        priceView?.also {
            if (nativeAd.price == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                it.text = nativeAd.price
            }
        }

        storeView?.also {
            if (nativeAd.store == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                it.text = nativeAd.store
            }
        }

        ratingBar?.also {
            if (nativeAd.starRating == null) {
                it.visibility = View.INVISIBLE
            } else {
                // The Double rating is converted for the RatingBar, for example 4.5 becomes 4.5f.
                it.rating = nativeAd.starRating!!.toFloat()
                it.visibility = View.VISIBLE
            }
        }

        advertiserView?.also {
            if (nativeAd.advertiser == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.text = nativeAd.advertiser
                it.visibility = View.VISIBLE
            }
        }

        // Called after every asset view is registered and filled, so the SDK ties the ad to those
        // views.
        admobAdView?.setNativeAd(nativeAd)
        adView.findViewById<View>(R.id.ad_close)?.setOnClickListener(AdClickListener(this,adView))
    }

    /**
     * Moves the template out of the SDK view straight back under adView, so the same container can
     * be bound again. The ad and the SDK view are destroyed after that.
     */
    override fun destroy() {
        adView?.let {
            val x = it.findViewById<View>(R.id.ad_native)
            if (x != null) {
                (x.parent as ViewGroup?)?.removeAllViews()
                adView?.removeAllViews()
                adView?.addView(x)
            }
        }
        nativeAd?.destroy()
        admobAdView?.destroy()
        adView = null
        listener = null
    }
}
