package net.pubnative.lite.sdk.request;

import android.os.Handler;
import android.os.Looper;

import net.pubnative.lite.sdk.models.NativeAd;

/**
 * Stand-in for the HyBid (Verve) SDK's native ad request (the HyBid SDK is not served by the
 * registry): a load answers with no fill on the main thread.
 */
public class HyBidNativeAdRequest {
    public interface RequestListener {
        void onRequestSuccess(NativeAd ad);

        void onRequestFail(Throwable error);
    }

    public void load(String zoneId, RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFail(new Exception("no ad filled")));
    }
}
