/*
 * Stores the state of a suspended ListeningRoomRepository.loadPlaylist call: the receiver, the
 * resumed value, the label and a room id. l calls loadPlaylist again on the receiver.
 */
package app.room;

import com.raldanor.musicplayer.ui.room.ListeningRoomRepository;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.ListeningRoomRepository", f = "ListeningRoomRepository.kt", l = {255}, m = "loadPlaylist")
public final class ListeningRoomRepositoryLoadPlaylistContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ListeningRoomRepositoryLoadPlaylistContinuation(ListeningRoomRepository $receiver, kotlin.coroutines.Continuation<? super ListeningRoomRepositoryLoadPlaylistContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final ListeningRoomRepository $receiver;
    // A room id field that can be set on this object while the call is suspended.
    public String roomId;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Sets the top bit of label so the re-entry counts as a resumption.
        this.label |= 1 << 31;
        return this.$receiver.loadPlaylist(null, null, this);
    }
}
