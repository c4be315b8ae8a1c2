/*
 * Relays Mintegral reward-video events for one MintegralRewardAd to that ad's AdLoadListener and
 * its onResult callback, skipping whichever is null. Load success hands the ad over as a
 * one-element list, load failure reports error code 3 with the SDK message, and closing reports
 * whether the video was watched to the end. Show goes to onAdDismissed and click to onAdLoaded;
 * the end-card, video-complete and video-load-success events do nothing.
 */
package ads.mintegral2;

import app.ads.adapter.AdLoader;

import util.CollectionUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import kotlin.jvm.functions.Function1;

public final class RewardListener implements RewardVideoListener {

    public final MintegralRewardAd ad;

    public RewardListener(MintegralRewardAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // Rewarded only when reward info exists and reports a complete view; a null info counts as
        // not rewarded.
        boolean rewarded = rewardInfo != null && rewardInfo.isCompleteView();
        MintegralRewardAd ad = this.ad;
        AdLoader.AdLoadListener callback = ad.callback;
        if (callback != null) {
            callback.onAdRefreshed(ad, rewarded);
        }
        // onResult gets the same flag, so a caller waiting on the show learns the outcome once the
        // ad closes.
        Function1 onResult = ad.onResult;
        if (onResult != null) {
            onResult.invoke(rewarded);
        }
    }

    @Override
    public final void onAdShow(MBridgeIds mBridgeIds) {
        MintegralRewardAd rewardAd = this.ad;
        AdLoader.AdLoadListener callback = rewardAd.callback;
        if (callback != null) {
            callback.onAdDismissed(rewardAd);
        }
    }

    @Override
    public final void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    @Override
    public final void onLoadSuccess(MBridgeIds mBridgeIds) {
        AdLoader.AdLoadListener callback = this.ad.callback;
        if (callback != null) {
            callback.onAdsLoaded(CollectionUtils.listOf(this.ad));
        }
    }

    @Override
    public final void onShowFail(MBridgeIds mBridgeIds, String msg) {
        // A failed show resolves onResult with false; the load listener is not told.
        Function1 onResult = this.ad.onResult;
        if (onResult != null) {
            onResult.invoke(false);
        }
    }

    @Override
    public final void onVideoAdClicked(MBridgeIds mBridgeIds) {
        AdLoader.AdLoadListener callback = this.ad.callback;
        if (callback != null) {
            callback.onAdLoaded(this.ad);
        }
    }

    @Override
    public final void onVideoComplete(MBridgeIds mBridgeIds) {
    }

    @Override
    public final void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
        AdLoader.AdLoadListener callback = this.ad.callback;
        if (callback != null) {
                callback.onAdError(3, msg);
        }

    }

    @Override
    public final void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
    }
}
