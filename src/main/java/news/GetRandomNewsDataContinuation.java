/*
 * Resume state for NewsDataController.getRandomNewsData. It keeps one saved boolean, the resume
 * value and a label between suspensions.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController", f = "NewsDataController.kt", l = {154}, m = "getRandomNewsData")
public final class GetRandomNewsDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public final NewsDataController this$0;

    public GetRandomNewsDataContinuation(NewsDataController newsDataController, kotlin.coroutines.Continuation<? super GetRandomNewsDataContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = newsDataController;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the suspend function continues its state machine.
        this.label |= Integer.MIN_VALUE;
        // Re-enters getRandomNewsData with this continuation as its last argument.
        return this.this$0.getRandomNewsData(0, 0, false, this);
    }
}
