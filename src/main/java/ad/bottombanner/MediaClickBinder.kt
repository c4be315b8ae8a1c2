/*
 * Called once for each newly shown native ad, with a flag for whether it comes from Facebook or
 * Meta. It reads BannerAdConfig for the item's placement and sets the helper's shared listener on
 * image widgets or text widgets that shouldn't open the ad. Each group runs inside runCatching, so
 * a throw in one group doesn't stop the other.
 */
package ad.bottombanner

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import ads2.AdItem
import app.ads.control.BannerAdConfig
import com.raldanor.musicplayer.R

class MediaClickBinder(
    private val adData: AdItem,
    private val widgetFactory: (Int) -> View?,
) : (Boolean) -> Unit {

    override fun invoke(isFacebook: Boolean) {
        val config = BannerAdConfig(adData.placementId)
        // A Facebook or Meta ad overrides both groups even when the config allows clicks;
        // otherwise each group follows its own flag.
        if (isFacebook || !config.imageClickable) {
            runCatching {
                // The media view and its direct children, then the app icon and the icon
                // container's children, all get the same listener.
                widgetFactory.invoke(R.id.ad_media)?.setOnClickListener(AdViewHelper.getClickListener())
                (widgetFactory.invoke(R.id.ad_media) as? ViewGroup)?.run {
                    for (child in children) child.setOnClickListener(AdViewHelper.getClickListener())
                }
                widgetFactory.invoke(R.id.ad_app_icon)?.setOnClickListener(AdViewHelper.getClickListener())
                (widgetFactory.invoke(R.id.ad_icon_container) as? ViewGroup)?.run {
                    for (child in children) child.setOnClickListener(AdViewHelper.getClickListener())
                }
            }
        }
        if (isFacebook || !config.textClickable) {
            runCatching {
                widgetFactory.invoke(R.id.ad_body)?.setOnClickListener(AdViewHelper.getClickListener())
                widgetFactory.invoke(R.id.ad_headline)?.setOnClickListener(AdViewHelper.getClickListener())
            }
        }
    }
}
