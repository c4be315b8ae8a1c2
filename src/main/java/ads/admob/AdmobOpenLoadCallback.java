/*
 * Turns AdMob app-open load results into listener calls. A failure passes the SDK's error code and
 * message to onAdError. A success wraps the ad, together with the slot's ad size and the listener,
 * in one AdmobOpenAd. That ad is then handed to onAdsLoaded.
 */
package ads.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.CommonUtils;
import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;
import app.ads4.BaseAd2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.LinkedList;

public final class AdmobOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AdSlotConfig slotConfig;
    public final AdLoader.AdLoadListener listener;

    public AdmobOpenLoadCallback(AdSlotConfig slotConfig, AdLoader.AdLoadListener listener) {
        this.slotConfig = slotConfig;
        this.listener = listener;
    }


    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        CommonUtils.logLongInfo("AdmobOpenAdAdapter", "onAppOpenAdFailedToLoad: ");
        int code = loadAdError.getCode();
        String message = loadAdError.getMessage();
        listener.onAdError(code, message);


    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        Log.w("AdmobOpenAdAdapter", "onAppOpenAdLoaded: ");
        // onAdsLoaded takes a list, but an app-open load gives exactly one ad, so the list always
        // holds one element.
        final var adList = new LinkedList<BaseAd2>();

        adList.add(new AdmobOpenAd(appOpenAd, slotConfig.adSize, listener));

        listener.onAdsLoaded(adList);
    }
}
