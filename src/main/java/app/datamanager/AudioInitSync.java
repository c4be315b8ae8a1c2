package app.datamanager;

import app.ignorepath.IgnorePathConstants;
import app.ignorepath.MediaStats;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Notifies AudioDataManager that the given audios changed, then records their paths in the
 * IgnorePathConstants.kindThree stats. An empty list still makes both calls, with nothing in them.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$init$3$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class AudioInitSync extends or.i_2 implements vr.p_2 {

    // Kept as given at construction. h passes the same list to each new instance, so every copy
    // works on one shared list.
    public final List<AudioInfo> $audioInfos;

    public AudioInitSync(List<AudioInfo> audioInfoList, mr.d_2<? super AudioInitSync> continuation) {
        super(continuation, 2);
        this.$audioInfos = audioInfoList;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AudioInitSync) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new AudioInitSync(this.$audioInfos, (mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        List<AudioInfo> list = this.$audioInfos;
        // The zero-length array only sets the element type. copyOf then passes a separate array of
        // the same length.
        AudioInfo[] audioInfoArr = list.toArray(new AudioInfo[0]);
        // The change notification goes out before the paths are recorded.
        AudioDataManager.notifyAudioChanged$default(audioDataManager, Arrays.copyOf(audioInfoArr, audioInfoArr.length));
        MediaStats stats = IgnorePathConstants.kindThree;
        // only audios that have a path are recorded
        ArrayList<String> paths = new ArrayList<>();
        for (AudioInfo info : list) {
            String path = info.getPath();
            if (path != null) {
                paths.add(path);
            }
        }
        stats.record(paths);
        return ir.a0_2.a;
    }
}
