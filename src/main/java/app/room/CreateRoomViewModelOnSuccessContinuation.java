/*
 * Carries the state of a suspended CoverUploadCallback.onSuccess call across resumption. It holds
 * the receiver, a second callback reference, the resumed value and the label, and l calls
 * onSuccess again on the receiver.
 */
package app.room;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.CreateRoomViewModel$createRoom$1$2", f = "CreateRoomViewModel.kt", l = {105, 129}, m = "onSuccess")
public final class CreateRoomViewModelOnSuccessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CreateRoomViewModelOnSuccessContinuation(CoverUploadCallback $receiver, kotlin.coroutines.Continuation<? super CreateRoomViewModelOnSuccessContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    // Separate from the final $receiver, this callback field can be written while the call is
    // suspended.
    public CoverUploadCallback uploadCallback;
    public final CoverUploadCallback $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Sets the top bit so onSuccess can tell that it is being resumed.
        this.label |= 1 << 31;
        return $receiver.onSuccess(null, this);
    }
}
