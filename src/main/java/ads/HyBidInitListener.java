/*
 * Bridges a HyBid initialisation result to a Kotlin one-argument function and passes the success
 * flag boxed as a Boolean; if the callback is null, the result is dropped.
 */
package ads;

import kotlin.jvm.functions.Function1;

import adapter.BaseAdapter;

import net.pubnative.lite.sdk.HyBid;

public final class HyBidInitListener implements HyBid.InitialisationListener, BaseAdapter.ItemLongClickCallback {
    public final Function1 callback;

    public HyBidInitListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onInitialisationFinished(boolean success) {
        Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke(success);
        }
    }
}
