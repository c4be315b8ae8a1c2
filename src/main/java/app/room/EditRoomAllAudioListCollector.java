package app.room;

import app.datamanager.AudioDataManager;
import app.music.ui.DorreRixData;
import app.render.AppUtils;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@or.e_2(c = "com.raldanor.musicplayer.ui.room.EditRoomPageKt$EditRoomPage$fetchAudioData$allList$1", f = "EditRoomPage.kt", l = {}, m = "invokeSuspend")
public final class EditRoomAllAudioListCollector extends or.i_2 implements vr.p_2 {
    public EditRoomAllAudioListCollector(mr.d_2<? super EditRoomAllAudioListCollector> $completion) {
        super($completion, 2);
    }

    // Runs straight through with no suspension point, mapping recent audio to songs.
    @Override
    public final Object l(Object result) {
        nr.a_2 suspend = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);

        Iterable<AudioInfo> $this$map$iv = (Iterable) AudioDataManager.INSTANCE.queryRecentAudio();
        Iterable<AudioInfo> $this$mapTo$iv$iv = $this$map$iv;
        ArrayList destination$iv$iv = new ArrayList<>(jr.p_2.s0($this$map$iv, 10));
        for (AudioInfo item$iv$iv : $this$mapTo$iv$iv) {
            destination$iv$iv.add(AppUtils.toAudioItem(item$iv$iv));
        }
        // keep only the first song for each id
        HashSet seenIds = new HashSet<>();
        ArrayList distinctList = new ArrayList<>();
        Iterator iterator = destination$iv$iv.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // HashSet.add is false for an id already seen, so later duplicates drop while list
            // order is kept; at most one null id survives. Empty input gives an empty list.
            if (seenIds.add(((DorreRixData) element).id)) {
                distinctList.add(element);
            }
        }
        return distinctList;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new EditRoomAllAudioListCollector((mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every call builds a fresh instance via h, so runs share no state.
        return ((EditRoomAllAudioListCollector) (Object) this.h((gs.x_2) p1, (mr.d_2) p2)).l(ir.a0_2.a);
    }
}
