/*
 * Coroutine body that looks up audio records for a set of ids through AudioRepo.queryAudioByIds.
 * It posts the resulting PlaylistDataId list into a caller-supplied MutableLiveData. The live data
 * and the id array are captured at launch and passed to each copy that create builds.
 */
package app.datamanager;

import app.media.audio.AudioRepo;
import com.raldanor.ta.database.entity.PlaylistDataId;

import java.util.Arrays;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$selectCrossByVideoId$2", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class SelectCrossByVideoIdJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.lifecycle.MutableLiveData<List<PlaylistDataId>> $liveData;
    public final String[] $videoIds;

    public SelectCrossByVideoIdJob(androidx.lifecycle.MutableLiveData<List<PlaylistDataId>> liveData, String[] videoIds, kotlin.coroutines.Continuation<? super SelectCrossByVideoIdJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$liveData = liveData;
        this.$videoIds = videoIds;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new SelectCrossByVideoIdJob(this.$liveData, this.$videoIds, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SelectCrossByVideoIdJob) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // postValue may be called off the main thread, and LiveData delivers the value on the main
        // thread. The ids go in as a full-length copy, so the query never holds the captured array
        // itself. An empty array yields an empty copy; a null array fails at .length.
        this.$liveData.postValue(AudioRepo.queryAudioByIds((String[]) Arrays.copyOf(this.$videoIds, this.$videoIds.length)));
        return kotlin.Unit.INSTANCE;
    }
}
