/*
 * Holds the suspended state of MainActivity's showBackApp step. L$0 keeps the activity across a
 * suspension, result stores the value it resumes with, and label tracks progress.
 */
package app.intent2;

import com.raldanor.musicplayer.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.MainActivity", f = "MainActivity.kt", l = {304, 307}, m = "showBackApp")
public final class ShowBackAppContinuation extends ContinuationImpl {
    public MainActivity L$0;
    public Object result;
    public int label;
    public final MainActivity this$0;

    public ShowBackAppContinuation(MainActivity mainActivity, Continuation<? super ShowBackAppContinuation> continuation2) {
        super((Continuation) continuation2);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resuming, so resetAndAwaitJob reuses it
        // rather than wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.resetAndAwaitJob(this.this$0, this);
    }
}
