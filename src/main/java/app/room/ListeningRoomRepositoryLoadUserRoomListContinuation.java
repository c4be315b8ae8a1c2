/*
 * Carries a suspended ListeningRoomRepository.loadUserRoomList call across resumption. It holds
 * the receiver, a user id, the resumed value and the label, and l calls loadUserRoomList again on
 * the receiver.
 */
package app.room;

import com.raldanor.musicplayer.ui.room.ListeningRoomRepository;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.ListeningRoomRepository", f = "ListeningRoomRepository.kt", l = {277, 278}, m = "loadUserRoomList")
public final class ListeningRoomRepositoryLoadUserRoomListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ListeningRoomRepositoryLoadUserRoomListContinuation(ListeningRoomRepository $receiver, kotlin.coroutines.Continuation<? super ListeningRoomRepositoryLoadUserRoomListContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    // A user id field kept on this object while the call is suspended.
    public String userId;
    public final ListeningRoomRepository $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Flags the re-entry below as a resumption through the sign bit of label.
        this.label |= 1 << 31;
        return this.$receiver.loadUserRoomList(null, this);
    }
}
