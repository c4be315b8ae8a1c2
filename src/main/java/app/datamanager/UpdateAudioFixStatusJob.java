/*
 * Coroutine body that writes one fix-status value onto a set of audio ids through
 * AudioContentResolverRepository.setAudioFlags, then returns Unit.
 */
package app.datamanager;

import app.media.audio.AudioContentResolverRepository;

import java.util.Arrays;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$updateAudioFixStatus$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class UpdateAudioFixStatusJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final int $fixStatus;
    public final String[] $audioIds;

    // The continuation sits between the two captured values, and h keeps this order when it makes
    // its copy.
    public UpdateAudioFixStatusJob(int fixStatus, kotlin.coroutines.Continuation continuation, String[] audioIds) {
        super(2, continuation);
        this.$fixStatus = fixStatus;
        this.$audioIds = audioIds;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateAudioFixStatusJob(this.$fixStatus, continuation, this.$audioIds);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateAudioFixStatusJob) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // The ids are passed as a full-length copy, so setAudioFlags gets its own array. An empty
        // array still triggers the call, with zero ids.
        AudioContentResolverRepository.setAudioFlags(this.$fixStatus, (String[]) Arrays.copyOf(this.$audioIds, this.$audioIds.length));
        return kotlin.Unit.a;
    }
}
