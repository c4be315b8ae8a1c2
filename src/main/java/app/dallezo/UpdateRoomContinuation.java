/*
 * Holds the suspended state of DalleZoPlaylistHelper.updateRoom: the result passed in on resume,
 * the label, and the helper reference saved across its suspension point.
 */
package app.dallezo;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.DalleZoPlaylistHelper", f = "DalleZoPlaylistHelper.kt", l = {151}, m = "updateRoom")
public final class UpdateRoomContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public DalleZoPlaylistHelper helper;

    public final DalleZoPlaylistHelper owner;

    public UpdateRoomContinuation(DalleZoPlaylistHelper owner, kotlin.coroutines.Continuation<? super UpdateRoomContinuation> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resumption before updateRoom receives this object
        // back with null arguments.
        this.label |= Integer.MIN_VALUE;
        return owner.updateRoom(null, null, null, this);
    }
}
