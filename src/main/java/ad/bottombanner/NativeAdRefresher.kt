/*
 * Packs one native view's styling inputs into a no-argument function. bindAd calls it on a theme
 * change to rerun AdViewHelper.applyAdStyles with that view's context.
 */
package ad.bottombanner

import android.view.View
import com.raldanor.style.widget.AppNativeAdView

class NativeAdRefresher(
    private val nativeAdView: AppNativeAdView,
    private val layoutMode: Int,
    private val compactMode: Boolean,
    private val widgetFactory: (Int) -> View?,
) : () -> Unit {

    override fun invoke() {
        AdViewHelper.applyAdStyles(
            context = nativeAdView.context,
            layoutMode = layoutMode,
            compactMode = compactMode,
            widgetFactory = widgetFactory
        )
    }

}
