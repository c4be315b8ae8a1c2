/*
 * Keeps the resume state of the edit-room page's fetchAudioData step: the label, the resumed value
 * and the edit and select view models. l calls fetchAudioData again with this object.
 */
package app.room;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.EditRoomPageKt", f = "EditRoomPage.kt", l = {160}, m = "EditRoomPage$fetchAudioData")
public final class EditRoomPageFetchAudioDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    protected EditRoomPageFetchAudioDataContinuation() {
        super(null);
    }

    public Object result;
    public int label;
    // The view models held on this object while the fetch is suspended.
    public EditRoomViewModel editViewModel;
    public SelectSongViewModel selectViewModel;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Sets the sign bit of label to mark the re-entry as a resumption.
        this.label |= 1 << 31;
        return EditRoomPageKt.fetchAudioData(null, null, this);
    }
}
