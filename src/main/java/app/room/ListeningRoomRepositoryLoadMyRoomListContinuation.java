/*
 * Holds the resume state of a suspended ListeningRoomRepository.loadMyRoomList call, namely the
 * receiver, the resumed value and the label. l calls loadMyRoomList again on the receiver with
 * this object as the continuation.
 */
package app.room;

import com.raldanor.musicplayer.ui.room.ListeningRoomRepository;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.ListeningRoomRepository", f = "ListeningRoomRepository.kt", l = {324}, m = "loadMyRoomList")
public final class ListeningRoomRepositoryLoadMyRoomListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ListeningRoomRepositoryLoadMyRoomListContinuation(ListeningRoomRepository $receiver, kotlin.coroutines.Continuation<? super ListeningRoomRepositoryLoadMyRoomListContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final ListeningRoomRepository $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Marks the re-entry as a resumption by setting the top bit.
        this.label |= 1 << 31;
        // Both int arguments are passed as zero, so only the receiver and this continuation carry
        // data in.
        return this.$receiver.loadMyRoomList(0, 0, this);
    }
}
