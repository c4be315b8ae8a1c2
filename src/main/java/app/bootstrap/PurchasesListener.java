/*
 * Receives a Play Billing purchases query result and hands it, with the purchase list and the Ob
 * and Function1 given at construction, to Ob.a; PurchasesListener2 is identical but calls Ob.b.
 */
package app.bootstrap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.Ob;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PurchasesListener implements PurchasesResponseListener {
    public final Ob ob;
    public final Function1 listener;

    public PurchasesListener(Function1 listener, Ob ob) {
        this.ob = ob;
        this.listener = listener;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List list) {
        Ob.a(ob, listener, result, list);
    }
}
