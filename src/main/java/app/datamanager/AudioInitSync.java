/*
 * Coroutine body that takes a fixed list of AudioInfo items and passes all of them to
 * AudioDataManager's notifyAudioChanged$default. It then records the non-null paths of the same
 * items in the kindThree MediaStats.
 */
package app.datamanager;

import app.ignorepath.IgnorePathConstants;
import app.ignorepath.MediaStats;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$init$3$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class AudioInitSync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    // List captured at construction and handed unchanged to every copy that h creates.
    public final List<AudioInfo> $audioInfos;

    public AudioInitSync(List<AudioInfo> audioInfoList, kotlin.coroutines.Continuation<? super AudioInitSync> continuation) {
        super(2, continuation);
        this.$audioInfos = audioInfoList;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AudioInitSync) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AudioInitSync(this.$audioInfos, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        List<AudioInfo> list = this.$audioInfos;
        // The array and its copy hold the same elements, in the list's order.
        AudioInfo[] audioInfoArr = list.toArray(new AudioInfo[0]);
        AudioDataManager.notifyAudioChanged$default(audioDataManager, Arrays.copyOf(audioInfoArr, audioInfoArr.length));
        MediaStats stats = IgnorePathConstants.kindThree;
        // only audios that have a path are recorded
        ArrayList<String> paths = new ArrayList<>();
        // Example: paths a, null and b lead to stats.record([a, b]); an empty list records an
        // empty list.
        for (AudioInfo info : list) {
            String path = info.getPath();
            if (path != null) {
                paths.add(path);
            }
        }
        // Recording happens after the notify call, so if notifying throws, no paths are recorded.
        stats.record(paths);
        return kotlin.Unit.a;
    }
}
