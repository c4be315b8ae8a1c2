/*
 * Coroutine body that queries videos sorted by creation time and keeps only those whose saved
 * playback position, in whole seconds, is at or below a threshold. Each VideoInfo's detailInfo
 * supplies currentPos, and MediaFormats.scanListener supplies the threshold. The kept items are
 * returned in the order the query produced them.
 */
package app.datamanager;

import app.codec.MediaConfig;
import com.raldanor.ta.database.entity.video.VideoHistoryInfo;
import com.raldanor.ta.database.entity.video.VideoInfo;
import media.MediaFormats;
import media.SortField;
import media.VideoQuery;

import java.util.ArrayList;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$queryNotWatchedVideoList$2", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryNotWatchedVideoList extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public QueryNotWatchedVideoList(kotlin.coroutines.Continuation<? super QueryNotWatchedVideoList> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryNotWatchedVideoList) (Object) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new QueryNotWatchedVideoList((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MediaConfig.VideoConfig videoConfig;
        kotlin.ResultKt.throwOnFailure(result);
        // VideoQuery receives 6, SortField.CREATE_TIME, true, three nulls, -1 and false. The
        // result is cast to Iterable so the loop below can walk it.
        Iterable<VideoInfo> queryVideos = (Iterable<VideoInfo>) VideoDataManager.INSTANCE.getVideoRepo().queryVideos(new VideoQuery(6, SortField.CREATE_TIME, true, null, null, null, -1, false), true);
        ArrayList arrayList = new ArrayList<>();
        for (Object video : queryVideos) {
            VideoHistoryInfo detailInfo = ((VideoInfo) video).detailInfo;
            // Each video starts out as not watched and is switched to watched only when its
            // progress passes the threshold.
            boolean notWatched = true;
            // progress is kept in milliseconds, the threshold in seconds
            long progress = (detailInfo != null ? detailInfo.currentPos : 0L) / 1000;
            // Without a scanListener the threshold is 0, so any video with at least one whole
            // second of progress is dropped.
            videoConfig = MediaFormats.scanListener;
            // Example: a currentPos of 4500 gives a progress of 4 through integer division, so the
            // video is kept with a threshold of 5 and dropped with 3. A null detailInfo gives 0,
            // which is kept unless the threshold is negative.
            if (progress > (videoConfig != null ? videoConfig.getNotWatchedSecond() : 0)) {
                notWatched = false;
            }
            if (notWatched) {
                arrayList.add(video);
            }
        }
        return arrayList;
    }
}
