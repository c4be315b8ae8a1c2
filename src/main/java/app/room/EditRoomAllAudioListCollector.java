/*
 * Builds the list of song items for the edit-room page. It queries all visible audio, converts
 * each entry with AppUtils.toAudioItem and keeps only the first item for each id. invoke makes a
 * fresh instance through h and runs its body at once. The code matches the create-room collector
 * step for step, so a change to one usually needs the same change in the other.
 */
package app.room;

import datamanager.AudioDataManager;
import app.music.ui.UIAudioInfo;
import app.util4.AppUtils;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.EditRoomPageKt$EditRoomPage$fetchAudioData$allList$1", f = "EditRoomPage.kt", l = {}, m = "invokeSuspend")
public final class EditRoomAllAudioListCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public EditRoomAllAudioListCollector(kotlin.coroutines.Continuation<? super EditRoomAllAudioListCollector> $completion) {
        super(2, $completion);
    }

    // Runs straight through with no suspension point, mapping the device's songs to list items.
    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspend = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);

        // Reads the visible audio entries at the time of this call. If there are none, the loops
        // below produce an empty list.
        Iterable<AudioInfo> $this$map$iv = (Iterable) AudioDataManager.INSTANCE.queryAllVisibleAudio();
        Iterable<AudioInfo> $this$mapTo$iv$iv = $this$map$iv;
        ArrayList destination$iv$iv = new ArrayList<>(kotlin.collections.CollectionsKt.s0($this$map$iv, 10));
        // The mapping keeps the order of the query result.
        for (AudioInfo item$iv$iv : $this$mapTo$iv$iv) {
            destination$iv$iv.add(AppUtils.toAudioItem(item$iv$iv));
        }
        // keep only the first song for each id
        HashSet seenIds = new HashSet<>();
        ArrayList distinctList = new ArrayList<>();
        Iterator iterator = destination$iv$iv.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // The first occurrence of an id wins. For ids [3, 3, 9], the items kept are the first
            // 3 and then the 9.
            if (seenIds.add(((UIAudioInfo) element).id)) {
                distinctList.add(element);
            }
        }
        // The result has no repeated ids and is ordered by first appearance.
        return distinctList;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        // Captures nothing, so each new instance needs only the completion.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new EditRoomAllAudioListCollector((kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A p1 that is not a CoroutineScope fails the cast. Each invoke runs on a new instance
        // created by h.
        return ((EditRoomAllAudioListCollector) (Object) this.h((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).l(kotlin.Unit.a);
    }
}
