/*
 * Wraps a loaded PAGNativeAd as a NativeAd2 and renders it into an AppNativeAdView layout.
 * Construction copies the slot's extras into a lazily created map and makes a fresh request id;
 * setOption writes into that same map, which getExtras hands out. bindView moves the ad_native
 * child back into the ad view and fills the media, title, body, call-to-action, icon and logo
 * views. Each filled view is collected and finally handed to registerViewForInteraction together
 * with a NativeAdInteractionHandler.
 */
package ads.nativead

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.nativead.AdClickListener
import app.ads4.NativeAd2
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.raldanor.musicplayer.R
import com.raldanor.style.widget.AppNativeAdView
import java.util.UUID

class PangleNativeAd(
    val nativeAd: PAGNativeAd?,
    val adUnit: AdSlotConfig?,
    @JvmField val listener: AdLoader.AdLoadListener?,
) : NativeAd2 {
    /**
     * Gives the lazy map's JVM getter another name so it does not share the no-argument
     * getExtras() signature with the override below.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy { mutableMapOf<String, String>() }
    /**
     * Assigned once in init, so each wrapper has its own random id, even when two wrappers hold
     * the same PAGNativeAd.
     */
    private val requestId: String

    @JvmField var loaded = false

    @JvmField var registered = false

    init {
        // Slot extras go in first, so a later setOption with the same key overwrites them; if
        // adUnit, adSize or its extras is null the map starts empty.
        adUnit?.adSize?.extras?.let { extras.putAll(it) }
        requestId = UUID.randomUUID().toString()
    }

    /**
     * Reports ready even when nativeAd is null.
     */
    override fun isReady() = true

    override fun getRequestId() = requestId
    override fun getNetworkName() = "pangle"
    override fun getAdSource() = "com.bytedance.sdk"
    override fun getAction() = ""
    override fun getAdUnitId() = adUnit?.adNetworkName
    override fun getFormat() = "native"
    override fun getExtras() = extras
    override fun setOption(name: String, value: String) {
        extras[name] = value
    }

    override fun destroy() {

    }

    override fun release() {

    }

    override fun getNativeAdData() = nativeAd

    override fun bindView(context: Context?, adView: AppNativeAdView) {
        // A null ad or context leaves the view untouched.
        val data = nativeAd ?: return
        context ?: return
        // The layout must contain an R.id.ad_native view, or nothing is bound.
        val container = adView.findViewById<View>(R.id.ad_native) ?: return
        // 避免重复添加
        adView.removeAllViews()
        (container.parent as? ViewGroup)?.removeAllViews()
        adView.addView(container)
        // Without material the view keeps only the container, and nothing is filled or registered.
        val nativeAdMaterial = data.nativeAdData ?: return

        // Drops any earlier listener so clicks reach the ad only through the SDK registration
        // below.
        adView.setOnClickListener(null)
        adView.visibility = View.VISIBLE
        // Every view that gets filled is added to both lists, and both lists are passed to
        // registerViewForInteraction.
        val clickableViews = mutableListOf<View>()
        val nonClickables = mutableListOf<View>()

        val mediaContainer: ViewGroup? = adView.findViewById(R.id.ad_media)
        if (mediaContainer != null) {
            // Clears media left from an earlier bind before the new media view fills the
            // container.
            mediaContainer.removeAllViews()

            val mediaView = nativeAdMaterial.mediaView
            mediaContainer.addView(mediaView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            clickableViews.add(mediaView)
            nonClickables.add(mediaView)
        }

        val imageView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val titleView = adView.findViewById<TextView>(R.id.ad_headline)
        val messageView = adView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)
        val adMark: ViewGroup? = adView.findViewById<ViewGroup>(R.id.ad_choices_container)
        adView.findViewById<View>(R.id.ad_close)
            ?.setOnClickListener(AdClickListener(this, adView, 1))


        // Title, body and call-to-action follow one rule: shown and registered when the text is
        // non-empty, otherwise INVISIBLE so they keep their space and are left out of
        // registration.
        if (!TextUtils.isEmpty(nativeAdMaterial.title)) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = nativeAdMaterial.title
            titleView?.let {
                nonClickables.add(it)
                clickableViews.add(it)
            }
        } else {
            titleView?.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(nativeAdMaterial.description)) {
            messageView?.visibility = View.VISIBLE
            messageView?.text = nativeAdMaterial.description
            messageView?.let {
                nonClickables.add(it)
                clickableViews.add(it)
            }
        } else {
            messageView?.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(nativeAdMaterial.buttonText)) {
            callToActionView?.visibility = View.VISIBLE
            callToActionView?.text = nativeAdMaterial.buttonText
            callToActionView?.let {
                nonClickables.add(it)
                clickableViews.add(it)
            }
        } else {
            callToActionView?.visibility = View.INVISIBLE
        }

        val icon = nativeAdMaterial.icon
        // An icon needs a non-empty URL; without one the view goes GONE, unlike the text views,
        // which only become INVISIBLE.
        if (icon != null && icon.imageUrl.isNotEmpty()) {
            imageView?.visibility = View.VISIBLE
            if (imageView != null) {
                // Load the icon asynchronously; failures are ignored
                runCatching {
                    val imageUrl = icon.imageUrl
                    val imageLoader = coil.Coil.imageLoader(imageView.context)
                    val requestBuilder = coil.request.ImageRequest.Builder(imageView.context)
                    requestBuilder.data(imageUrl)
                    requestBuilder.target(imageView)
                    imageLoader.enqueue(requestBuilder.build())
                }
                // The icon is registered as soon as its request is queued, whether or not the
                // image later loads.
                nonClickables.add(imageView)
                clickableViews.add(imageView)
            }
        } else {
            imageView?.visibility = View.GONE
        }
        // The logo slot is emptied on every bind and stays empty when the SDK supplies no logo
        // view.
        adMark?.removeAllViews()
        nativeAdMaterial.adLogoView?.let {
            adMark?.addView(it)
        }

        // Runs last, so the SDK receives the lists only after every view has been filled.
        data.registerViewForInteraction(
            adView,
            clickableViews,
            nonClickables,
            null,
            NativeAdInteractionHandler(this, adView)
        )
    }
}
