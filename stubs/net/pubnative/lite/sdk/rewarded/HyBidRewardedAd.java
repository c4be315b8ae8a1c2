package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the HyBid (Verve) SDK's rewarded ad (the HyBid SDK is not served by the registry):
 * a load answers with no fill on the main thread, so the ad is never ready.
 */
public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final Listener listener;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedLoadFailed(new Exception("no ad filled")));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
