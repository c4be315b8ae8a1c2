/*
 * Resume state for NewsDataController.fetchNewsFromRss. It keeps the controller, the value resumed
 * with, a label, and saved locals (one boolean, two lists and a string) while that function is
 * suspended.
 */
package news;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController", f = "NewsDataController.kt", l = {100, 108}, m = "fetchNewsFromRss")
public final class FetchNewsFromRssContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public List L$0;
    public String L$1;
    public List L$2;
    public Object result;
    public int label;
    public final NewsDataController this$0;

    public FetchNewsFromRssContinuation(NewsDataController newsDataController, kotlin.coroutines.Continuation<? super FetchNewsFromRssContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = newsDataController;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the suspend function continues its state machine.
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchNewsFromRss with this continuation as its last argument.
        return this.this$0.fetchNewsFromRss(false, this);
    }
}
