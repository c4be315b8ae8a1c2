/*
 * Continuation state for the suspending fetch in loadPageRecords: the spilled fields keep locals
 * alive across suspension, and label records where execution resumes.
 */
package app.ui.mine;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.ListeningRecordsPageKt", f = "ListeningRecordsPage.kt", l = {449, 451}, m = "ListenRecordDataItemUi$fetchData")
public final class FetchDataContinuation extends ContinuationImpl {
    public Object spilledObject;
    public MutableState spilledState;
    public int spilledInt;
    public long spilledLong;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume, so the callee can recognise this
        // continuation and continue from its saved state.
        this.label |= Integer.MIN_VALUE;
        return ListeningRecordsPageKt.loadPageRecords(null, 0, null, this);
    }

    protected FetchDataContinuation() {
        super(null);
    }
}
