/*
 * Suspended state for UpdateAudioDetailLogic that also holds an ArrayList of names. invokeSuspend
 * only forwards to l, which saves the result, sets the sign bit of label, and calls the static
 * addAudioToQueue again with the captured logic, null and itself.
 */
package dorrerix;

import java.util.ArrayList;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.UpdateAudioDetailLogic", f = "UpdateAudioDetailLogic.kt", l = {98, 127}, m = "updateDetailSongName")
public final class UpdateDetailSongNameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final UpdateAudioDetailLogic logic;

    public ArrayList names;
    public Object result;
    public int label;

    public UpdateDetailSongNameContinuation(UpdateAudioDetailLogic updateAudioDetailLogic, kotlin.coroutines.Continuation<? super UpdateDetailSongNameContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.logic = updateAudioDetailLogic;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Both entry points share one body, so any change to resume handling belongs in l.
        return l(obj);
    }

    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return UpdateAudioDetailLogic.addAudioToQueue(this.logic, null, this);
    }
}
