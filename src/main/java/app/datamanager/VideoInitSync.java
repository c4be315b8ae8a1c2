package app.datamanager;

import app.ignorepath.IgnorePathConstants;
import app.ignorepath.MediaStats;
import com.raldanor.ta.database.entity.video.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Removes the given videos from VideoDataManager, then records their paths in the
 * IgnorePathConstants.kindOne stats. An empty list still makes both calls, with nothing in them.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$init$3$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class VideoInitSync extends or.i_2 implements vr.p_2 {

    // Kept as given at construction. h passes the same list to each new instance, so every copy
    // works on one shared list.
    public final List<VideoInfo> $videoInfos;

    public VideoInitSync(List<VideoInfo> videoInfoList, mr.d_2<? super VideoInitSync> continuation) {
        super(continuation, 2);
        this.$videoInfos = videoInfoList;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VideoInitSync) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new VideoInitSync(this.$videoInfos, (mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        VideoDataManager videoDataManager = VideoDataManager.INSTANCE;
        List<VideoInfo> list = this.$videoInfos;
        // The zero-length array only sets the element type. copyOf then hands removeVideos a
        // separate array of the same length.
        VideoInfo[] videoInfoArr = list.toArray(new VideoInfo[0]);
        // Removal runs before the paths are recorded.
        videoDataManager.removeVideos(Arrays.copyOf(videoInfoArr, videoInfoArr.length));
        MediaStats stats = IgnorePathConstants.kindOne;
        // only videos that have a path are recorded
        ArrayList<String> paths = new ArrayList<>();
        for (VideoInfo info : list) {
            String path = info.getPath();
            if (path != null) {
                paths.add(path);
            }
        }
        stats.record(paths);
        return ir.a0_2.a;
    }
}
