/*
 * Base for HyBid ads whose isReady is always true; listeners set the impressed and visible flags.
 */
package ad.verve;

import app.ads4.BannerAd2;

public abstract class BaseHyBidAd implements BannerAd2 {
    public boolean impressed;
    public boolean visible;

    @Override
    public final boolean isReady() {
        return true;
    }
}
