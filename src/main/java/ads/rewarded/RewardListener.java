/*
 * Bridges HyBid rewarded-ad callbacks to the AdLoadListener held in the adapter's options field,
 * and each callback checks that listener for null before forwarding. The adapter's isLoaded flag
 * is state shared across the callbacks: onReward sets it, and onRewardedClosed later reads it both
 * for the listener's refresh call and for the adapter's own callback. The close path can pass true
 * only if onReward ran earlier for this adapter or something else set the flag.
 */
package ads.rewarded;

import app.ads.adapter.AdLoader.AdLoadListener;
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;
import threading.ThreadUtils;
import util.CollectionUtils;

public final class RewardListener implements HyBidRewardedAd.Listener {

    /**
     * Set once in the constructor; every callback reads its options listener, and the reward and
     * close callbacks share its isLoaded flag.
     */
    public final RewardedAdAdapter adapter;

    public RewardListener(RewardedAdAdapter rewardedAdAdapter) {
        this.adapter = rewardedAdAdapter;
    }

    @Override // net.pubnative.lite.sdk.rewarded.HyBidRewardedAd.Listener
    public final void onReward() {
        // The only write to the flag in this listener; onRewardedClosed hands the value on as its
        // result.
        this.adapter.isLoaded = true;
    }

    @Override // net.pubnative.lite.sdk.rewarded.HyBidRewardedAd.Listener
    public final void onRewardedClick() {
        RewardedAdAdapter rewardedAdAdapter = this.adapter;
        AdLoadListener adLoadListener = rewardedAdAdapter.options;
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(rewardedAdAdapter);
        }
    }

    @Override // net.pubnative.lite.sdk.rewarded.HyBidRewardedAd.Listener
    public final void onRewardedClosed() {
        RewardedAdAdapter rewardedAdAdapter = this.adapter;
        AdLoadListener adLoadListener = rewardedAdAdapter.options;
        if (adLoadListener != null) {
            // The value passed is whatever the flag holds at close, so it depends on whether
            // onReward came first.
            adLoadListener.onAdRefreshed(rewardedAdAdapter, rewardedAdAdapter.isLoaded);
        }
        // The PendingTask is posted even when no listener is set.
        // The show caller hears whether the reward was earned once the ad closes.
        ThreadUtils.post(() -> {
            // The flag is read when the posted task runs, not when the close callback fires, and
            // the callback is rechecked for null at that point.
            if (rewardedAdAdapter.getCallback() != null) rewardedAdAdapter.getCallback().invoke(rewardedAdAdapter.isLoaded);
        });
    }

    @Override // net.pubnative.lite.sdk.rewarded.HyBidRewardedAd.Listener
    public final void onRewardedLoadFailed(Throwable throwable) {
        AdLoadListener adLoadListener = this.adapter.options;
        if (adLoadListener != null) {
            // A null throwable and one with no message both fall back to the fixed text, so the
            // listener never gets a null message; the code is always -1.
            String message = throwable == null ? null : throwable.getMessage();
            if (message == null) {
                message = "no ad filled";
            }
            adLoadListener.onAdError(-1, message);
        }
    }

    @Override // net.pubnative.lite.sdk.rewarded.HyBidRewardedAd.Listener
    public final void onRewardedLoaded() {
        RewardedAdAdapter rewardedAdAdapter = this.adapter;
        AdLoadListener adLoadListener = rewardedAdAdapter.options;
        if (adLoadListener != null) {
            // The loaded adapter is delivered as a one-element list.
            adLoadListener.onAdsLoaded(CollectionUtils.listOf(rewardedAdAdapter));
        }
    }

    @Override // net.pubnative.lite.sdk.rewarded.HyBidRewardedAd.Listener
    public final void onRewardedOpened() {
        AdLoadListener adLoadListener = this.adapter.options;
        if (adLoadListener != null) {
            adLoadListener.onAdDismissed(this.adapter);
        }
    }
}
