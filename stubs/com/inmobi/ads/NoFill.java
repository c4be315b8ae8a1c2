package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the InMobi stand-in (InMobi 10 is not served by the registry): answers a load on the
 * main thread, as the SDK does, with no fill.
 */
final class NoFill {
    private NoFill() {
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static InMobiAdRequestStatus status() {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL);
    }
}
