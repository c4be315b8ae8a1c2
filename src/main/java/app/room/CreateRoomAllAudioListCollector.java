package app.room;

import app.datamanager.AudioDataManager;
import app.music.ui.DorreRixData;
import app.render.AppUtils;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@or.e_2(c = "com.raldanor.musicplayer.ui.room.CreateRoomPageKt$CreateRoomPage$fetchAudioData$allList$1", f = "CreateRoomPage.kt", l = {}, m = "invokeSuspend")
public final class CreateRoomAllAudioListCollector extends or.i_2 implements vr.p_2 {
    public CreateRoomAllAudioListCollector(mr.d_2<? super CreateRoomAllAudioListCollector> $completion) {
        super($completion, 2);
    }

    // No suspension point, so one call maps the recent audio and returns.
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
            // A repeated id makes HashSet.add return false, so only its first song stays and
            // original order holds; one null id at most is kept. No recent audio means an empty
            // list.
            if (seenIds.add(((DorreRixData) element).id)) {
                distinctList.add(element);
            }
        }
        return distinctList;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new CreateRoomAllAudioListCollector((mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance comes from h on each call, keeping runs independent.
        return ((CreateRoomAllAudioListCollector) (Object) this.h((gs.x_2) p1, (mr.d_2) p2)).l(ir.a0_2.a);
    }
}
