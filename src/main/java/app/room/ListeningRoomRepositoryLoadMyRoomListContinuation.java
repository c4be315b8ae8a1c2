package app.room;

import com.raldanor.musicplayer.ui.room.ListeningRoomRepository;

@or.e_2(c = "com.raldanor.musicplayer.ui.room.ListeningRoomRepository", f = "ListeningRoomRepository.kt", l = {324}, m = "loadMyRoomList")
public final class ListeningRoomRepositoryLoadMyRoomListContinuation extends or.c_2 {
    public ListeningRoomRepositoryLoadMyRoomListContinuation(ListeningRoomRepository $receiver, mr.d_2<? super ListeningRoomRepositoryLoadMyRoomListContinuation> $completion) {
        super((mr.d_2) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final ListeningRoomRepository $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Bit 31 flags a resume, so loadMyRoomList continues with this frame; its low bits mark
        // the point to resume from.
        this.label |= 1 << 31;
        return this.$receiver.loadMyRoomList(0, 0, this);
    }
}
