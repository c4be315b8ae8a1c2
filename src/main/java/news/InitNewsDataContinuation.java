package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController", f = "NewsDataController.kt", l = {44, 45}, m = "init$initNewsData")
public final class InitNewsDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the suspend function continues its state machine.
        this.label |= Integer.MIN_VALUE;
        // Calls the static initNewsData with this object so it continues at the step recorded in
        // label.
        return NewsDataController.initNewsData(this);
    }

    // Only subclasses or code in this package can create it.
    protected InitNewsDataContinuation() {
        super(null);
    }
}
