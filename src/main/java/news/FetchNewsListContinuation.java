/*
 * Resume state for NewsDataController.fetchNewsList. It keeps the controller, a saved controller
 * reference, two saved ints, the resume value and a label between suspensions.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController", f = "NewsDataController.kt", l = {131, 134, 138}, m = "fetchNewsList")
public final class FetchNewsListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public NewsDataController L$0;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final NewsDataController this$0;

    public FetchNewsListContinuation(NewsDataController newsDataController, kotlin.coroutines.Continuation<? super FetchNewsListContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = newsDataController;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the suspend function continues its state machine.
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchNewsList with this continuation as its last argument.
        return this.this$0.fetchNewsList(0, 0, this);
    }
}
