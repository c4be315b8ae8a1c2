/*
 * Stores the resume state of the create-room page's fetchAudioData step. It holds the label, the
 * resumed value and both view models, and l calls fetchAudioData again with itself as the
 * continuation.
 */
package app.room;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.CreateRoomPageKt", f = "CreateRoomPage.kt", l = {170}, m = "CreateRoomPage$fetchAudioData")
public final class CreateRoomPageFetchAudioDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    protected CreateRoomPageFetchAudioDataContinuation() {
        super(null);
    }

    public Object result;
    public int label;
    // The two view models the fetch works with, kept on this object while it is suspended.
    public CreateRoomViewModel createViewModel;
    public SelectSongViewModel selectViewModel;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the re-entry below as a resumption by setting the sign bit of label.
        this.label |= 1 << 31;
        return CreateRoomPageKt.fetchAudioData(null, null, this);
    }
}
