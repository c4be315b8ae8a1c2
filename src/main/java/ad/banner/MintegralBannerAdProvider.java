/*
 * Loads a Mintegral banner for an ad slot and reports it through an AdLoader.AdLoadListener. load
 * reads a placement id and an optional banner height from the slot's placementKey, which must be a
 * JSON object string. It then sizes and initialises an MBBannerView and attaches an anonymous
 * BannerAdListener that turns SDK callbacks into listener calls, before starting the load. A null
 * context, an empty network name or a missing placement id ends in error code 3 before any view is
 * created.
 */
package ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import util.CollectionUtils;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import app.ads.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

import android.util.Pair;

public final class MintegralBannerAdProvider implements AdLoader {

    @Override
    public void load(Context context, AdSlotConfig adSlotConfig, AdLoader.AdLoadListener listener) {
            String placementId = null;
            if (context != null && !TextUtils.isEmpty(adSlotConfig != null ? adSlotConfig.adNetworkName : null)) {
                String placementKey = adSlotConfig != null ? adSlotConfig.placementKey : null;
                JSONObject parseJson = null;
                // Only a key starting with "{" is parsed; any other key, or one that fails to
                // parse, leaves parseJson null and ends in the error below.
                if (placementKey != null && StringsKt.startsWith(placementKey, "{", false)) {
                    try {
                        parseJson = new JSONObject(placementKey);
                    } catch (Exception e) {
                        CommonUtils.log("JsonParser", "parseJson: " + e.getLocalizedMessage());
                        parseJson = null;
                    }
                }
                // optString yields an empty string when the key is absent, so a JSON key with no
                // placement_id also fails the check that follows.
                placementId = parseJson != null ? parseJson.optString("placement_id") : null;
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdError(3, "adRequest or adUnitId is null");
                    return;
                }
                MBBannerView bannerView = new MBBannerView(context);
                // The key is read again here; by this point it has already parsed as JSON, so it
                // is non-null and starts with "{".
                String placementKeyOrEmpty = adSlotConfig != null ? adSlotConfig.placementKey : null;
                if (placementKeyOrEmpty == null) {
                    placementKeyOrEmpty = "";
                }
                Pair<Integer, Integer> bannerParams = null;
                if (StringsKt.startsWith(placementKeyOrEmpty, "{", false)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(placementKeyOrEmpty);
                    } catch (JSONException e) {
                        // Rethrown unchanged, without wrapping.
                        throw rethrowUnchecked(e);
                    }
                    // optInt gives 0 for a missing or non-numeric banner_height, which falls to
                    // the 320x50 default; for example 250 gives 300x250 and 120 gives 320x50.
                    int optInt = jsonObject.optInt("banner_height");
                    if (optInt == 50) {
                        bannerParams = new Pair<>(320, 50);
                    } else if (optInt == 250) {
                        bannerParams = new Pair<>(300, 250);
                    } else {
                        bannerParams = new Pair<>(320, 50);
                    }
                }
                int width = bannerParams != null ? bannerParams.first.intValue() : 320;
                int height = bannerParams != null ? bannerParams.second.intValue() : 50;
                // The SDK size type follows the height: 50 maps to 4 and 250 to 2, so a 300x250
                // slot is built as BannerSize(2, 300, 250).
                int sizeType = 4;
                if (height == 50) {
                    sizeType = 4;
                } else if (height == 250) {
                    sizeType = 2;
                }
                // The slot's adNetworkName is passed as the third init argument, next to the
                // placement id.
                bannerView.init(new BannerSize(sizeType, width, height), placementId, adSlotConfig != null ? adSlotConfig.adNetworkName : null);
                bannerView.setBannerAdListener(new BannerAdListener() {
                    // loadedAd holds the wrapper from the latest successful load; firstLoadPending
                    // makes onAdsLoaded fire at most once for this view even if the SDK reports
                    // further loads.
                    private MintegralBannerAd loadedAd;
                    private boolean firstLoadPending = true;

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void onClick(MBridgeIds ids) {
                        if (listener != null) {
                            // A click is forwarded as onAdLoaded with the latest wrapper, which is
                            // still null if no load has succeeded.
                            listener.onAdLoaded(this.loadedAd);
                        }
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void onCloseBanner(MBridgeIds ids) {
                        if (listener != null) {
                            // Closing the banner is reported as a refresh of the current ad, with
                            // false as the flag.
                            listener.onAdRefreshed(this.loadedAd, false);
                        }
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void showFullScreen(MBridgeIds ids) {
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void closeFullScreen(MBridgeIds ids) {
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void onLogImpression(MBridgeIds ids) {
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void onLoadSuccessed(MBridgeIds ids) {
                        // Each success builds a new wrapper around the same view and replaces
                        // loadedAd, so later clicks and closes refer to it.
                        MintegralBannerAd mintegralBannerAd = new MintegralBannerAd(bannerView, adSlotConfig, listener);
                        this.loadedAd = mintegralBannerAd;
                        if (this.firstLoadPending) {
                            if (listener != null) {
                                listener.onAdsLoaded(CollectionUtils.listOf(mintegralBannerAd));
                            }
                            this.firstLoadPending = false;
                        }
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void onLoadFailed(MBridgeIds ids, String message) {
                        Log.d("mintegral_sdk", "banner load fail: " + message);
                        // Once any load has succeeded, later failures are only logged, leaving the
                        // existing ad and view in place.
                        if (this.loadedAd != null) {
                            return;
                        }
                        if (listener != null) {
                            // A null message from the SDK is reported as "no ad filled".
                            if (message == null) {
                                message = "no ad filled";
                            }
                            listener.onAdError(3, message);
                        }
                        // The view is released only when no ad has ever loaded on it.
                        bannerView.release();
                    }

                    @Override // com.mbridge.msdk.out.BannerAdListener
                    public void onLeaveApp(MBridgeIds ids) {
                    }
                });
                // The height is the raw value 50 or 250, taken as pixels.
                bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                // The listener and layout are set before load so the SDK callbacks for this
                // request reach the anonymous listener.
                bannerView.load();
                return;
            }
            // Reached when context is null or the slot has no adNetworkName.
            listener.onAdError(3, "no ad filled");
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrowUnchecked(e).
        throw (T) thrown;
    }
}
