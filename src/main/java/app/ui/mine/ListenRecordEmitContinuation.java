/*
 * Continuation for the collector's emit. It keeps the collector and an int across suspension, and
 * when resumed it stores the result, flags the label and calls handleEmit again with itself.
 */
package app.ui.mine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.ListeningRecordsPageKt$ListenRecordDataItemUi$1$1", f = "ListeningRecordsPage.kt", l = {470}, m = "emit")
public final class ListenRecordEmitContinuation extends ContinuationImpl {
    public ListenRecordsCollector spilledCollector;
    public int spilledInt;
    public Object result;
    public int label;
    // The collector that is re-entered on resume, set once in the constructor.
    public final ListenRecordsCollector<Object> collector;

    public ListenRecordEmitContinuation(ListenRecordsCollector<Object> listenRecordsCollector, Continuation<? super ListenRecordEmitContinuation> continuation2) {
        super((Continuation) continuation2);
        this.collector = listenRecordsCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks re-entry, so handleEmit continues from label instead of starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.collector.handleEmit(this, 0);
    }
}
