/*
 * Handles a click on a banner's close view. It casts the owner by mode (0 Chartboost, 1 Max,
 * anything else Mintegral), reports onAdRefreshed(owner, false) to that ad's listener if there is
 * one, then tells the banner view to close.
 */
package ads.banner2

import ad.banner.MintegralBannerAd
import android.view.View
import app.ads.banner.MaxBannerAd
import app.ads4.BannerAd2
import com.raldanor.ad.mediator.publish.BannerAdView

class BannerClickListener(
    private val owner: BannerAd2,
    private val bannerView: BannerAdView,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                (owner as ChartboostBannerAd).listener?.onAdRefreshed(
                    owner, false
                )
                bannerView.notifyClose()
            }

            1 -> {
                (owner as MaxBannerAd).listener?.onAdRefreshed(
                    owner, false
                )
                bannerView.notifyClose()
            }

            else -> {
                (owner as MintegralBannerAd).listener?.onAdRefreshed(
                    owner, false
                )
                bannerView.notifyClose()
            }
        }
    }
}
