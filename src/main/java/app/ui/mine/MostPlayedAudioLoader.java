/*
 * Coroutine body that turns the id strings in $paths into their AudioInfo objects, in the order
 * given. It asks AudioDataManager for the infos, indexes them by audioId in a LinkedHashMap, then
 * walks $paths and keeps each id that has an entry. The sizes before and after the lookup are
 * logged under the listening_record tag, so a gap between them shows ids with no info. It never
 * suspends and returns the list directly.
 */
package app.ui.mine;

import app.compose.CommonUtilsKt;
import datamanager.AudioDataManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import com.raldanor.ta.database.entity.audio.AudioInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.ListeningRecordsPageKt$ListenRecordDataItemUi$getMostPlayAudioInfo$2", f = "ListeningRecordsPage.kt", l = {}, m = "invokeSuspend")
public final class MostPlayedAudioLoader extends SuspendLambda implements Function2 {
    public final List<String> $paths;

    public MostPlayedAudioLoader(List<String> list, Continuation<? super MostPlayedAudioLoader> continuation2) {
        super(2, continuation2);
        this.$paths = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation<Unit>) (Continuation) new MostPlayedAudioLoader(this.$paths, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        return ((MostPlayedAudioLoader) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure, before any lookup.
        ResultKt.throwOnFailure(obj);
        List<String> list = this.$paths;
        CommonUtilsKt.log("mostPlayCount size " + list.size(), "listening_record");
        List<AudioInfo> audioInfos = AudioDataManager.INSTANCE.getAudioInfoList(list, false);
        CommonUtilsKt.log("mostPlayCount to audioInfo size:" + audioInfos.size(), "listening_record");
        Iterable $this$associateBy$iv = audioInfos;
        // The map is sized from the info count through mapCapacity, with 10 used when the input is
        // not a Collection, and the floor below raises anything smaller to 16.
        int capacity$iv = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault($this$associateBy$iv, 10));
        if (capacity$iv < 16) {
            capacity$iv = 16;
        }
        LinkedHashMap audioById = new LinkedHashMap(capacity$iv);
        for (Object item : $this$associateBy$iv) {
            // If two infos share an audioId, the later one replaces the earlier, so each id maps
            // to exactly one info.
            audioById.put(((AudioInfo) item).audioId, item);
        }
        // Keeps the order of the given ids and drops those without audio info.
        Iterable $this$mapNotNull$iv = this.$paths;
        ArrayList destination = new ArrayList();
        for (Object item$iv : $this$mapNotNull$iv) {
            // Repeated ids each add an entry, so ids [a, b, a] with info only for a give [info-a,
            // info-a].
            AudioInfo it = (AudioInfo) audioById.get((String) item$iv);
            if (it != null) {
                destination.add(it);
            }
        }
        return destination;
    }
}
