/*
 * Runnable that starts one ad load for a slot request and reports setup failures to an optional
 * listener. Kind 0 builds an interstitial with the InMobi SDK, and any other kind loads a rewarded
 * ad through HyBid via RewardedAdAdapter. Every failure path calls onAdError only when the
 * callback is non-null, and then returns without loading anything.
 */
package ads.interstitial;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import ads.inmobi.InMobiAdapter;
import ads.rewarded.RewardedAdAdapter;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import kotlin.text.StringsKt;

import net.pubnative.lite.sdk.HyBid;

public final class AdLoadTask implements Runnable {
   public final Context context;
   public final AdSlotConfig adRequest;
   public final AdLoader.AdLoadListener callback;
   /**
    * Picks the network branch in run: 0 gives the InMobi interstitial, and any other value gives
    * the HyBid rewarded ad.
    */
   public final int kind;

   public AdLoadTask(Context context, AdSlotConfig adRequest, AdLoader.AdLoadListener callback, int kind) {
      this.kind = kind;
      this.context = context;
      this.adRequest = adRequest;
      this.callback = callback;
   }

   @Override
   public final void run() {
      Context context = this.context;
      AdSlotConfig adRequest = this.adRequest;
      AdLoader.AdLoadListener callback = this.callback;
      switch (kind) {
         case 0:
            if (context != null) {
               Long unitId = null;
               String unitIdText;
               if (adRequest != null) {
                  unitIdText = adRequest.adNetworkName;
               } else {
                  unitIdText = null;
               }

               // A null context, a null request or an empty adNetworkName falls through to the "no
               // ad filled" error with code 3.
               if (unitIdText != null && unitIdText.length() != 0) {
                  if (!InMobiSdk.isSDKInitialized()) {
                     if (callback != null) {
                        callback.onAdError(3, "sdk not initialized");
                     }
                     return;
                  }

                  // The InMobi placement id is parsed from adNetworkName as a long: "12345" yields
                  // 12345, while "abc" or a value too large for a long yields null and error code
                  // 1.
                  if (adRequest != null) {
                     String networkName = adRequest.adNetworkName;
                     if (networkName != null) {
                        unitId = StringsKt.toLongOrNull(networkName);
                     }
                  }

                  if (unitId == null) {
                     if (callback != null) {
                        callback.onAdError(1, "unit id is null");
                     }
                     return;
                  }

                  InMobiInterstitial interstitial = new InMobiInterstitial(context, unitId, new InMobiRewardProvider.InterstitialEventListener(adRequest, callback));
                  InMobiAdapter.CallbackRegistry.register(interstitial);
                  interstitial.load();
                  return;
               }
            }

            if (callback != null) {
               callback.onAdError(3, "no ad filled");
            }
            return;
         default:
            // Both context and request must be non-null, and HyBid must be initialised, or error
            // code 3 is reported instead.
            if (context != null && adRequest != null) {
               if (!HyBid.isInitialized()) {
                  if (callback != null) {
                     callback.onAdError(3, "sdk not initialized");
                  }
               } else {
                  (new RewardedAdAdapter(context, adRequest, callback)).getRewardedAd().load();
               }
            } else if (callback != null) {
               callback.onAdError(3, "no ad filled");
            }
            return;
      }
   }
}
