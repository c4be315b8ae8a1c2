package app.ads.nativead

import android.view.View

/**
 * type decides how listener is cast: 0 InMobi native, 1 nullable (Int) -> Unit given the clicked
 * view id.
 */
internal class ClickHandler(private val listener: Any?, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val iNative = listener as InMobiNativeAd
                // The click is reported before finishAd, so the close notification follows the
                // report.
                iNative.ad?.reportAdClickAndOpenLandingPage()
                iNative.finishAd()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val load = listener as ((Int) -> Unit)?
                load?.invoke(v.id)
            }
        }
    }
}
