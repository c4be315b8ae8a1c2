/*
 * Holds the state of a suspended RoomUrl.loadFromRemoteUser call: the receiver, a saved RoomUrl, a
 * user id, a room code, the resumed value and the label. invokeSuspend calls the static
 * loadFromRemoteUser again with the receiver.
 */
package app.room;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.RoomUrl", f = "RoomUrl.kt", l = {82}, m = "loadFromRemoteUser")
public final class RoomUrlLoadFromRemoteUserContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RoomUrlLoadFromRemoteUserContinuation(RoomUrl $receiver, kotlin.coroutines.Continuation<? super RoomUrlLoadFromRemoteUserContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final RoomUrl $receiver;
    // A RoomUrl reference plus user id and room code fields, kept on this object while the call is
    // suspended.
    public RoomUrl savedRoomUrl;
    public String userId;
    public String roomCode;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label to mark the coming call as a resumption.
        this.label |= 1 << 31;
        return RoomUrl.loadFromRemoteUser(this.$receiver, null, null, this);
    }
}
