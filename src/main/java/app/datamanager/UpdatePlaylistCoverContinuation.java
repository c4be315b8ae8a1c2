/*
 * Holds the resume state for AudioDataManager's updatePlaylistCover. l stores the incoming result,
 * sets the label flag and re-enters through AudioDataManager.loadPlaylistAudioList, passing null
 * and this object.
 */
package app.datamanager;

import com.raldanor.ta.database.entity.Playlist;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager", f = "AudioDataManager.kt", l = {1471, 1472}, m = "updatePlaylistCover")
public final class UpdatePlaylistCoverContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Typed slots for a manager and a Playlist; this class only declares them.
    public AudioDataManager L$0;
    public Playlist L$1;
    public int label;
    public Object result;
    public final AudioDataManager this$0;

    public UpdatePlaylistCoverContinuation(AudioDataManager audioDataManager, kotlin.coroutines.Continuation<? super UpdatePlaylistCoverContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = audioDataManager;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return AudioDataManager.loadPlaylistAudioList(this.this$0, null, this);
    }
}
