package app.dallezo;

@or.e_2(c = "com.raldanor.musicplayer.utils.DalleZoPlaylistHelper", f = "DalleZoPlaylistHelper.kt", l = {151}, m = "updateRoom")
public final class UpdateRoomContinuation extends or.c_2 {
    public Object result;
    public int label;
    public DalleZoPlaylistHelper helper;

    public final DalleZoPlaylistHelper owner;

    public UpdateRoomContinuation(DalleZoPlaylistHelper owner, mr.d_2<? super UpdateRoomContinuation> completion) {
        super((mr.d_2) completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // The sign bit marks a resumed call, so updateRoom continues from the saved label instead
        // of starting again from the beginning.
        this.label |= Integer.MIN_VALUE;
        return owner.updateRoom(null, null, null, this);
    }
}
