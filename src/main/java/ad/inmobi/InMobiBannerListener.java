/*
 * Turns InMobi banner events into calls on the app's AdLoadListener for one slot. A successful
 * load wraps the banner in an InMobiBannerAd and reports it in a one-item list. A failed load
 * reports the ordinal of its status code with the status message. The two pending flags let only
 * the first load outcome and the first click through. Failure or dismissal removes the banner from
 * the registry that BannerLoader added it to.
 */
package ad.inmobi;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import ads.inmobi.InMobiAdapter;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;
import app.ads4.BaseAd2;

import java.util.LinkedList;
import java.util.Map;

public final class InMobiBannerListener extends BannerAdEventListener {
    public final AdLoader.AdLoadListener listener;
    public final AdSlotConfig slotConfig;
    public InMobiBannerAd adapter = null;
    /**
     * Cleared by whichever load callback comes first, so a later success or failure for the same
     * banner is not reported again.
     */
    public boolean loadPending = true;
    public boolean clickPending = true;

    public InMobiBannerListener(AdLoader.AdLoadListener listener, AdSlotConfig slotConfig) {
        this.listener = listener;
        this.slotConfig = slotConfig;
    }

    @Override
    public void onAdLoadSucceeded(@NonNull InMobiBanner ad, @NonNull AdMetaInfo adMetaInfo) {
        if (listener != null && loadPending) {
            loadPending = false;
            LinkedList<BaseAd2> list = new LinkedList<>();
            adapter = new InMobiBannerAd(ad, slotConfig, listener);
            list.add(adapter);
            listener.onAdsLoaded(list);
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
        if (listener != null && loadPending) {
            loadPending = false;
            listener.onAdError(status.getStatusCode().ordinal(), status.getMessage());
        }
        InMobiAdapter.CallbackRegistry.unregister(ad);
    }

    @Override
    public void onAdDisplayed(@NonNull InMobiBanner ad) {
    }

    @Override
    public void onAdDismissed(@NonNull InMobiBanner ad) {
        if (listener != null) {
            listener.onAdRefreshed(adapter, false);
        }
        InMobiAdapter.CallbackRegistry.unregister(ad);
    }

    @Override
    public void onAdClicked(@NonNull InMobiBanner ad, Map<Object, Object> map) {
        if (listener != null && clickPending) {
            clickPending = false;
            // adapter is still null here if the banner is clicked before a load has succeeded.
            listener.onAdLoaded(adapter);
        }
    }
}
