/*
 * Builds the full list of song items for the create-room page, with duplicates removed. l reads
 * every visible audio entry from AudioDataManager and turns each into a UI item with
 * AppUtils.toAudioItem. It then drops any later item whose id was already seen. invoke builds a
 * fresh instance through h and runs l on it, so each call works on its own object.
 */
package app.room;

import datamanager.AudioDataManager;
import app.music.ui.UIAudioInfo;
import app.util4.AppUtils;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.CreateRoomPageKt$CreateRoomPage$fetchAudioData$allList$1", f = "CreateRoomPage.kt", l = {}, m = "invokeSuspend")
public final class CreateRoomAllAudioListCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public CreateRoomAllAudioListCollector(kotlin.coroutines.Continuation<? super CreateRoomAllAudioListCollector> $completion) {
        super(2, $completion);
    }

    // No suspension point, so one call maps the device's songs and returns.
    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspend = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);

        // Reads all visible audio entries at the time of this call. An empty result ends in an
        // empty list being returned.
        Iterable<AudioInfo> $this$map$iv = (Iterable) AudioDataManager.INSTANCE.queryAllVisibleAudio();
        Iterable<AudioInfo> $this$mapTo$iv$iv = $this$map$iv;
        ArrayList destination$iv$iv = new ArrayList<>(kotlin.collections.CollectionsKt.s0($this$map$iv, 10));
        // Converts the entries one by one and keeps their query order, so the list below has the
        // same order.
        for (AudioInfo item$iv$iv : $this$mapTo$iv$iv) {
            destination$iv$iv.add(AppUtils.toAudioItem(item$iv$iv));
        }
        // keep only the first song for each id
        HashSet seenIds = new HashSet<>();
        ArrayList distinctList = new ArrayList<>();
        Iterator iterator = destination$iv$iv.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // HashSet.add returns false for an id already present. For ids [5, 7, 5], the first 5
            // and the 7 are kept and the second 5 is dropped, leaving two items in their original
            // order.
            if (seenIds.add(((UIAudioInfo) element).id)) {
                distinctList.add(element);
            }
        }
        // Holds one item per id, ordered by first appearance.
        return distinctList;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        // Ignores value and builds a new collector bound to completion, because this lambda
        // captures no state.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new CreateRoomAllAudioListCollector((kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Throws ClassCastException if p1 is not a CoroutineScope. Otherwise it runs the new
        // instance's body right away and returns its list.
        return ((CreateRoomAllAudioListCollector) (Object) this.h((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).l(kotlin.Unit.a);
    }
}
