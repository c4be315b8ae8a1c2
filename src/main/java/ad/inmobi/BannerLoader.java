package ad.inmobi;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import ads.inmobi.InMobiAdapter;
import kotlin.text.StringsKt;

import threading.ThreadUtils;

/**
 * Load does no work itself; it wraps the context, slot, listener and this loader into a task and
 * passes it to ThreadUtils.execute.
 */
public final class BannerLoader implements AdLoader {
    @Override
    public void load(Context context, AdSlotConfig slotConfig, AdLoader.AdLoadListener listener) {
        ThreadUtils.execute(() -> loadBanner(context, slotConfig, listener));
    }

    /**
     * Makes and loads one InMobi banner for the slot, whose network name is its unit id. An
     * uninitialised SDK or a missing id reports code 3, as the other InMobi loaders do.
     */
    private static void loadBanner(Context context, AdSlotConfig slotConfig, AdLoader.AdLoadListener listener) {
        Long unitId = slotConfig == null || slotConfig.adNetworkName == null ? null : StringsKt.toLongOrNull(slotConfig.adNetworkName);
        if (context == null || unitId == null || !InMobiSdk.isSDKInitialized()) {
            if (listener != null) {
                listener.onAdError(3, "no ad filled");
            }
            return;
        }
        InMobiBanner banner = new InMobiBanner(context, unitId);
        banner.setListener(new InMobiBannerListener(listener, slotConfig));
        // Registered while it loads; MainActivity drops the attached ones when it ends.
        InMobiAdapter.CallbackRegistry.register(banner);
        banner.load();
    }
}
