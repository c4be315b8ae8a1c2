/*
 * Coroutine body that turns the cached room file into a category-filtered list. It gets a string
 * for the lazily created cache file through FilesKt.q and parses it with Gson into RoomInfo
 * objects. It then returns the new list that RoomRepository.filterRooms fills for this category.
 * An empty file, or any failure while reading or parsing, ends in an empty list instead of an
 * error.
 */
package com.raldanor.musicplayer.ui.room;

import roomdata.RoomRepository;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.ads.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.room.ListeningRoomRepository$loadCacheSysRoomList$2", f = "ListeningRoomRepository.kt", l = {}, m = "invokeSuspend")
public final class ListeningRoomRepository$loadCacheSysRoomList$2 extends SuspendLambda implements Function2 {
    // Category handed to filterRooms; create copies it into each new instance.
    public final int category;

    @Override
    public final Object invokeSuspend(Object $result) {
        CommonUtils.throwOnFailure($result);
        Object result = null;
        int i = this.category;
        Object roomList;
        try {
            RoomRepository repository = RoomRepository.INSTANCE;
            String json = kotlin.io.FilesKt.q((File) ((Lazy<?>) RoomRepository.cacheFile).getValue(), null, 1);
            boolean hasContent = true;
            // A zero-length string skips Gson and leaves roomList null, which becomes the empty
            // list below.
            if (json.length() <= 0) {
                hasContent = false;
            }
            if (hasContent) {
                List list = (List) new Gson().fromJson(json, new ListeningRoomRepository$loadCacheSysRoomList$2$1$allList$1().getType());
                ArrayList<RoomInfo> arrayList = new ArrayList<>();
                repository.filterRooms(arrayList, list, i);
                roomList = arrayList;
            } else {
                roomList = null;
            }
        } catch (Throwable e) {
            // Any Throwable, including a Gson parse error, is wrapped as a failure value instead
            // of propagating.
            roomList = CommonUtils.createFailure(e);
        }
        // A failed read or parse falls back to an empty list.
        List list2 = (List) (!(roomList instanceof Result.Failure) ? roomList : result);
        if (list2 == null) {
            list2 = EmptyList.INSTANCE;
        }
        return list2;
    }

    public ListeningRoomRepository$loadCacheSysRoomList$2(int i, Continuation<? super ListeningRoomRepository$loadCacheSysRoomList$2> continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, (Continuation) continuation);
        this.category = i;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ListeningRoomRepository$loadCacheSysRoomList$2(this.category, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke builds a fresh instance through create and runs its body at once with Unit
        // as the resumed result.
        return ((ListeningRoomRepository$loadCacheSysRoomList$2) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
