/*
 * Coroutine body that loads a room list cached in a file. It reads the file currently held in the
 * CacheFileHolder's state, parses non-empty text with Gson into a list of RoomInfo and returns
 * that list. Both create and invoke build a fresh instance carrying the same holder, and invoke
 * runs invokeSuspend straight away with Unit. The body never returns the suspended marker, so it
 * completes in a single call.
 */
package com.raldanor.musicplayer.ui.room;

import com.google.gson.Gson;

import roomui.CacheFileHolder;

import kotlin.ResultKt;

import kotlin.Result;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import kotlin.coroutines.Continuation;

import app.log.FileUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.room.SysRoomPagerSource$loadCacheData$2", f = "SysRoomPagerSource.kt", l = {}, m = "invokeSuspend")
public final class SysRoomPagerSource$loadCacheData$2 extends SuspendLambda implements Function2 {
    public final CacheFileHolder $cacheFile;

    // Arity 2 matches the Function2 shape of the lambda; the holder is the only captured value.
    public SysRoomPagerSource$loadCacheData$2(CacheFileHolder cacheFileHolder, Continuation<? super SysRoomPagerSource$loadCacheData$2> continuation) {
        super(2, (Continuation) continuation);
        this.$cacheFile = cacheFileHolder;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SysRoomPagerSource$loadCacheData$2(this.$cacheFile, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // The first argument is ignored; only the continuation is passed to the new instance.
        return new SysRoomPagerSource$loadCacheData$2(this.$cacheFile, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    // Reads the cached room list; an empty or unreadable cache yields an empty list.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object createFailure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure; on the normal path invoke passes Unit, so
        // nothing is thrown.
        ResultKt.throwOnFailure(obj);
        CacheFileHolder cacheFileHolder = this.$cacheFile;
        try {
            // The File is taken from the holder's state at call time, so a file swapped in before
            // the call is the one read.
            String readText$default = FileUtils.readText$default((File) cacheFileHolder.fileState.getValue(), null, 1);
            // Empty text gives null without calling Gson, and that null later becomes the empty
            // list.
            if (readText$default.length() > 0) {
                createFailure = (List) new Gson().fromJson(readText$default, new SysRoomPagerSource$loadCacheData$2$1$1().getType());
            } else {
                createFailure = null;
            }
        } catch (Throwable throwable) {
            // Errors from reading or parsing are wrapped as a Result failure instead of escaping
            // the coroutine.
            createFailure = ResultKt.createFailure(throwable);
        }
        // Failure and null both become null here; for example, malformed JSON throws in fromJson,
        // is wrapped at the catch, and ends as an empty list.
        List list = (List) (createFailure instanceof Result.Failure ? null : createFailure);
        return list == null ? EmptyList.INSTANCE : list;
    }
}
