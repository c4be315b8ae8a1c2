package app.ui.widget;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Resume state for NotifyMusicListAdapter$updateByDiffData. On resume that function is entered
 * again and reads its state from this continuation.
 */
@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.MusicListNativeViewKt", f = "MusicListNativeView.kt", l = {239}, m = "NotifyMusicListAdapter$updateByDiffData")
public final class NotifyByDiffContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public NotifyByDiffContinuation(Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        Object updateByDiffData = MusicListNativeViewKt.NotifyMusicListAdapter$updateByDiffData(null, null, null, null, this);
        // When the call suspends, the marker is passed straight up; otherwise the value is returned
        // as is.
        if (updateByDiffData == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return updateByDiffData;
        }
        return updateByDiffData;
    }
}
