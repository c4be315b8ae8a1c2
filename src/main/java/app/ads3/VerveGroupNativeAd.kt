/*
 * Wraps a loaded Pubnative native ad behind the app's NativeAd2 interface so the mediation layer
 * can show it in an AppNativeAdView. render moves the layout's ad_native group into the given
 * view, then bindViews fills in the banner, title, description, icon, content info, close button
 * and call-to-action. Finally bindViews starts the SDK's tracking on that view, and destroy stops
 * it. The extras map starts from the slot's size extras, and setOption adds to it.
 */
package app.ads3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import app.ads4.NativeAd2
import coil.Coil
import coil.request.ImageRequest
import com.raldanor.ad.mediator.publish.NativeAdView
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppNativeAdView
import net.pubnative.lite.sdk.models.NativeAd
import java.util.UUID

class VerveGroupNativeAd(
    private val adConfig: AdSlotConfig?,
    private val nativeAd: NativeAd,
    private val callback: AdLoadListener?
) : NativeAd2 {

    /**
     * Drawn once per instance, so every getRequestId call on the same ad returns the same value.
     */
    private val requestId: String = UUID.randomUUID().toString()

    /**
     * Built on first use as a new map, so setOption never writes into the slot config's own map.
     * It is empty when the config, its size or its extras is null. The JvmName keeps the
     * property's getter from clashing with the getExtras override.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy {
        val map = mutableMapOf<String, String>()
        adConfig?.adSize?.extras?.let {
            map.putAll(it)
        }
        map
    }
    /**
     * Set only by render, so findAndOp checks that it is initialized before any lookup.
     */
    private lateinit var adView: NativeAdView
    private lateinit var nativeAdLayout: ViewGroup

    override fun destroy() {
        nativeAd.stopTracking()
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdSource(): String {
        return "net.pubnative.lite.sdk"
    }

    override fun getAdUnitId(): String? {
        return adConfig?.adNetworkName
    }

    override fun getExtras(): MutableMap<String, String>? {
        return extras
    }

    override fun getFormat(): String {
        return "native"
    }

    override fun getNetworkName(): String {
        return "verve_group"
    }

    override fun getNativeAdData(): Any {
        return nativeAd
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun isReady(): Boolean {
        return true
    }

    fun pause() {
    }

    override fun render(activity: Context?, view: AppNativeAdView) {
        activity?.let {
            adView = view
            // The return leaves render itself, because let is inline. When no ad_native group
            // exists, nothing is bound, though adView is already set.
            nativeAdLayout = (view.findViewById<View>(R.id.ad_native) as? ViewGroup) ?: return
            (nativeAdLayout.parent as? ViewGroup)?.removeAllViews()

            adView.removeAllViews()
            adView.addView(nativeAdLayout)
            // A failure while binding is only printed, so render always returns normally.
            try {
                bindViews()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    /**
     * Does nothing when render has not run yet or the id is absent from the layout.
     */
    private fun <T : View> findAndOp(id: Int, op: (T) -> Unit) {
        if (!::adView.isInitialized) return
        adView.findViewById<T>(id)?.let {
            op.invoke(it)
        }
    }

    private fun loadImage(imageView: ImageView, url: String) {
        // Creating the loader or queueing the request may fail; the failure is swallowed and the
        // view stays blank. The image itself arrives asynchronously.
        runCatching {
            val loader = Coil.imageLoader(imageView.context)
            loader.enqueue(
                ImageRequest.Builder(imageView.context).apply {
                    data(url)
                    target(imageView)
                }.build()
            )
        }
    }

    private fun bindViews() {
        adView.setOnClickListener(null)
        adView.visibility = View.VISIBLE

        // A fresh ImageView replaces the old content each time. A non-empty bannerUrl is loaded.
        // Otherwise bannerBitmap is used, and with neither the view is added empty.
        findAndOp<ViewGroup>(R.id.ad_media) {
            it.removeAllViews()
            val iconView = ImageView(it.context)
            val url: String? = nativeAd.bannerUrl
            url?.takeIf { it.isNotEmpty() }?.let {
                loadImage(iconView, it)
            } ?: run {
                nativeAd.bannerBitmap?.let {
                    iconView.setImageBitmap(it)
                }
            }
            it.addView(iconView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        findAndOp<TextView>(R.id.ad_headline) {
            it.text = nativeAd.title
        }
        findAndOp<TextView>(R.id.ad_body) {
            it.text = nativeAd.description
        }
        findAndOp<ImageView>(R.id.ad_app_icon) {
            val url = nativeAd.iconUrl
            loadImage(it, url)
        }
        findAndOp<ViewGroup>(R.id.ad_choices_container) {
            it.removeAllViews()
            it.addView(nativeAd.getContentInfo(it.context))
        }
        findAndOp<View>(R.id.ad_close) {
            it.setOnClickListener {
                adView.notifyClose()
            }
        }
        findAndOp<TextView>(R.id.ad_call_to_action) {
            it.text = nativeAd.callToActionText
        }
        val viewabilityAdListener: NativeAd.Listener = object : NativeAd.Listener {
            override fun onAdClick(ad: NativeAd, view: View?) {
                callback?.onAdLoaded(this@VerveGroupNativeAd)
                adView.notifyClose()
            }

            override fun onAdImpression(ad: NativeAd, view: View?) {
                callback?.onAdDismissed(this@VerveGroupNativeAd)
            }
        }

        // This is looked up after binding. It is null when the layout has no call-to-action, and
        // tracking still covers the whole adView.
        val callToActionView: View? = adView.findViewById(R.id.ad_call_to_action)
        nativeAd.startTracking(adView, callToActionView, viewabilityAdListener)
    }

}
