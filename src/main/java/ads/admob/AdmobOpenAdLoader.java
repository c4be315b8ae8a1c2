/*
 * Requests a portrait AdMob app-open ad for one slot. The slot's adNetworkName is passed as the ad
 * unit id. The result goes to an AdmobOpenLoadCallback bound to that slot and listener.
 */
package ads.admob;

import android.content.Context;

import app.ads.CommonUtils;
import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AdMob 开屏广告适配器
 */
public final class AdmobOpenAdLoader implements AdLoader {

    @Override
    public final void load(Context context, AdSlotConfig slotConfig, AdLoader.AdLoadListener listener) {
        AdRequest request = new AdRequest.Builder().build();
        CommonUtils.logLongInfo("AdmobOpenAdAdapter", "requestAd: ");
        AppOpenAd.load(context, slotConfig.adNetworkName, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AdmobOpenLoadCallback(slotConfig, listener));
    }
}
