package dorrerix;

import java.util.ArrayList;

/**
 * Holds state while addAudioToQueue is suspended. names keeps its value across both suspension
 * points.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.UpdateAudioDetailLogic", f = "UpdateAudioDetailLogic.kt", l = {98, 127}, m = "updateDetailSongName")
public final class UpdateDetailSongNameContinuation extends or.c_2 {
    public final UpdateAudioDetailLogic logic;

    public ArrayList names;
    public Object result;
    public int label;

    public UpdateDetailSongNameContinuation(UpdateAudioDetailLogic updateAudioDetailLogic, mr.d_2<? super UpdateDetailSongNameContinuation> continuation) {
        super((mr.d_2) continuation);
        this.logic = updateAudioDetailLogic;
    }

    // Stores the resumed value and sets the sign bit of label. It then re-enters addAudioToQueue
    // with this object.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return UpdateAudioDetailLogic.addAudioToQueue(this.logic, null, this);
    }
}
