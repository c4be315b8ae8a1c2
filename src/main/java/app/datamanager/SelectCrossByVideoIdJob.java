package app.datamanager;

import app.media.audio.AudioContentResolverRepository;
import com.raldanor.ta.database.entity.PlaylistDataId;

import java.util.Arrays;
import java.util.List;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$selectCrossByVideoId$2", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class SelectCrossByVideoIdJob extends or.i_2 implements vr.p_2 {
    // The caller owns this live data and observes it for the query result.
    public final androidx.lifecycle.b0_2<List<PlaylistDataId>> $liveData;
    public final String[] $videoIds;

    public SelectCrossByVideoIdJob(androidx.lifecycle.b0_2<List<PlaylistDataId>> liveData, String[] videoIds, mr.d_2<? super SelectCrossByVideoIdJob> continuation) {
        super(continuation, 2);
        this.$liveData = liveData;
        this.$videoIds = videoIds;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new SelectCrossByVideoIdJob(this.$liveData, this.$videoIds, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SelectCrossByVideoIdJob) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // Arrays.copyOf hands the repository its own array, so the captured ids stay untouched. An
        // empty array gives an empty copy.
        this.$liveData.l(AudioContentResolverRepository.queryAudioByIds((String[]) Arrays.copyOf(this.$videoIds, this.$videoIds.length)));
        return ir.a0_2.a;
    }
}
