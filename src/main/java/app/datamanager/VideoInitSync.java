/*
 * Coroutine body that takes a fixed list of VideoInfo items and passes all of them to
 * VideoDataManager.INSTANCE.removeVideos. It then records the non-null paths of the same items in
 * the kindOne MediaStats. It follows the same steps as the audio init body, except that it removes
 * videos instead of notifying a change.
 */
package app.datamanager;

import app.ignorepath.IgnorePathConstants;
import app.ignorepath.MediaStats;
import com.raldanor.ta.database.entity.video.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$init$3$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class VideoInitSync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    // Captured once and handed unchanged to each copy made by h.
    public final List<VideoInfo> $videoInfos;

    public VideoInitSync(List<VideoInfo> videoInfoList, kotlin.coroutines.Continuation<? super VideoInitSync> continuation) {
        super(2, continuation);
        this.$videoInfos = videoInfoList;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VideoInitSync) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new VideoInitSync(this.$videoInfos, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        VideoDataManager videoDataManager = VideoDataManager.INSTANCE;
        List<VideoInfo> list = this.$videoInfos;
        VideoInfo[] videoInfoArr = list.toArray(new VideoInfo[0]);
        // Removal happens before the paths are recorded, so if removeVideos throws, nothing is
        // recorded.
        videoDataManager.removeVideos(Arrays.copyOf(videoInfoArr, videoInfoArr.length));
        MediaStats stats = IgnorePathConstants.kindOne;
        // only videos that have a path are recorded
        ArrayList<String> paths = new ArrayList<>();
        // Example: paths x, null and y record [x, y]; an empty list records an empty list.
        for (VideoInfo info : list) {
            String path = info.getPath();
            if (path != null) {
                paths.add(path);
            }
        }
        stats.record(paths);
        return kotlin.Unit.a;
    }
}
