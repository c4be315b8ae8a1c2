/*
 * Holds the suspended state of the music list update so the update routine can pick up where it
 * stopped. On resume it stores the incoming result, marks itself as resumed and calls
 * updateMusicItems again with itself as the continuation. The routine then reads label, L$0 and
 * result from it.
 */
package app.ui.widget;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.MusicListNativeViewKt$NotifyMusicListAdapter$1", f = "MusicListNativeView.kt", l = {263, 264}, m = "invokeSuspend$updateData")
public final class NotifyUpdateContinuation extends ContinuationImpl {
    // A state kept across the suspension so it can be used after resuming.
    public MutableState L$0;
    public Object result;
    public int label;

    public NotifyUpdateContinuation(Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        // The null arguments are passed because the resumed call is handed this continuation,
        // which holds the saved state.
        return MusicListNativeViewKt.AdapterUpdateCoroutine.updateMusicItems(null, null, null, null, this);
    }
}
