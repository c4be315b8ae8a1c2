package app.datamanager;

import app.media.audio.AudioContentResolverRepository;

import java.util.Arrays;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$updateAudioFixStatus$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class UpdateAudioFixStatusJob extends or.i_2 implements vr.p_2 {
    public final int $fixStatus;
    public final String[] $audioIds;

    // The continuation sits between the two data parameters; h keeps this order.
    public UpdateAudioFixStatusJob(int fixStatus, mr.d_2 continuation, String[] audioIds) {
        super(continuation, 2);
        this.$fixStatus = fixStatus;
        this.$audioIds = audioIds;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new UpdateAudioFixStatusJob(this.$fixStatus, continuation, this.$audioIds);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateAudioFixStatusJob) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // The same fixStatus applies to every id. The copy keeps the captured array apart from
        // what the repository receives.
        AudioContentResolverRepository.setAudioFlags(this.$fixStatus, (String[]) Arrays.copyOf(this.$audioIds, this.$audioIds.length));
        return ir.a0_2.a;
    }
}
