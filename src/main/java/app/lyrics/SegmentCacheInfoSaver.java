/*
 * Serializes one SegmentCacheInfo to JSON with Gson and writes it as a file under the app cache
 * directory, at segment/<md5>/cache<version>, as the body of a two-argument coroutine. The info
 * object is captured at construction and passed on by create, so every run writes that same
 * object. invoke builds a fresh instance through create and runs invokeSuspend at once. The body
 * has no suspension point, so it finishes in one pass and returns Unit.
 */
package app.lyrics;

import app.context.AppContext;

import com.google.gson.Gson;
import com.raldanor.musicplayer.music.segment.entity.SegmentCacheInfo;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;

@DebugMetadata(c = "com.raldanor.musicplayer.music.segment.util.SegmentFileHelper$saveCacheInfo$1", f = "SegmentFileHelper.kt", l = {}, m = "invokeSuspend")
public final class SegmentCacheInfoSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured at construction; both the directory and the file name are read from it.
    public final SegmentCacheInfo $cacheInfo;

    public SegmentCacheInfoSaver(SegmentCacheInfo segmentCacheInfo, Continuation<? super SegmentCacheInfoSaver> continuation) {
        super(2, (Continuation<Object>) (Continuation) continuation);
        this.$cacheInfo = segmentCacheInfo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object failure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SegmentCacheInfo segmentCacheInfo = this.$cacheInfo;
        // A Gson exception is caught and turned into a Result failure, then into null below, so a
        // serialization error skips the write instead of throwing.
        try {
            failure = new Gson().toJson(segmentCacheInfo);
        } catch (Throwable th) {
            failure = ResultKt.createFailure(th);
        }
        if (failure instanceof Result.Failure) {
            failure = null;
        }
        String json = (String) failure;
        // Null or empty JSON writes nothing; e.g. if toJson throws, json is null and only Unit is
        // returned.
        if (!(json == null || json.length() == 0)) {
            String md5 = segmentCacheInfo.getMd5();
            String version = segmentCacheInfo.getVersion();
            File cacheDir = AppContext.getAppContext().getCacheDir();
            File file = new File(cacheDir, "segment");
            // Both directory levels are created if missing so writeText has a parent to write
            // into; the mkdirs results are not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            File md5Dir = new File(file, md5);
            if (!md5Dir.exists()) {
                md5Dir.mkdirs();
            }
            // e.g. version "3" gives the name "cache3", and a null version gives "cachenull" by
            // string concatenation; writeText replaces any earlier file with that name.
            String fileName = "cache" + version;
            kotlin.io.FilesKt.writeText(new File(md5Dir, fileName), json, kotlin.text.Charsets.UTF_8);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new SegmentCacheInfoSaver(this.$cacheInfo, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SegmentCacheInfoSaver) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
