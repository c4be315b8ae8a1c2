/*
 * Keeps the suspended state of BillingManager.waitThenCheckPurchases so that call can continue
 * after it resumes.
 */
package billing;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.billing.BillingManager", f = "BillingManager.kt", l = {279}, m = "queryPurchasesInner")
public final class QueryPurchasesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BillingManager L$0;
    public Object J$0;
    public int label;
    public final BillingManager this$0;

    public QueryPurchasesContinuation(BillingManager billingManager, kotlin.coroutines.Continuation<? super QueryPurchasesContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = billingManager;
    }

    @Override
    public final Object l(Object obj) {
        this.J$0 = obj;
        // The resume result is stored in J$0 and the sign bit of label is set, which the
        // re-entered method checks to recognise this object as its own continuation.
        this.label |= Integer.MIN_VALUE;
        return BillingManager.waitThenCheckPurchases(this.this$0, this);
    }
}
