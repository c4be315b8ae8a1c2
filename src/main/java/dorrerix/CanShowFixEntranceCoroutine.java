package dorrerix;

import androidx.compose.runtime.r1_2;

import app.music.ui.MusicHomeViewModel;
import app.util.AnalyticsEvents;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recomputes the visibility of the fix entrance from audioList. It reports a show event on the
 * hidden-to-visible transition.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.DorreRixLogic$canShowFixEntrance$1", f = "DorreRixLogic.kt", l = {}, m = "invokeSuspend")
public final class CanShowFixEntranceCoroutine extends or.i_2 implements vr.p_2 {
    public final List<AudioInfo> audioList;

    public CanShowFixEntranceCoroutine(List<AudioInfo> list, mr.d_2<? super CanShowFixEntranceCoroutine> continuation) {
        super(continuation, 2);
        this.audioList = list;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        List<AudioInfo> list = this.audioList;

        return (mr.d_2<ir.a0_2>) (mr.d_2) new CanShowFixEntranceCoroutine(list, (mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        mr.d_2 continuation = (mr.d_2) completion;

        return ((CanShowFixEntranceCoroutine) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object value) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(value);
        List<AudioInfo> list = this.audioList;
        // A null list stays null and is later treated like an empty one, so the entrance stays
        // hidden.
        List fixableList = null;
        boolean canShow;
        if (list != null) {

            Iterable iterable = (Iterable) list;
            List destination = (List) new ArrayList();
            Iterator iterator = iterable.iterator();
            Object next;
            boolean isFixStatus;
            while (iterator.hasNext()) {
                next = iterator.next();
                AudioInfo audioInfo = (AudioInfo) next;
                boolean keep = true;
                // Only items with dorreRixStatus 1 or 2 are kept. Any other status is dropped.
                if (audioInfo.dorreRixStatus != 1) {
                    if (audioInfo.dorreRixStatus == 2) {
                        isFixStatus = true;
                    } else {
                        isFixStatus = false;
                    }
                    if (!isFixStatus) {
                        keep = false;
                    }
                }
                if (keep) {
                    destination.add(next);
                }
            }
            fixableList = destination;
        }
        // The entrance is shown when at least one kept item exists.
        if (fixableList == null || fixableList.isEmpty()) {
            canShow = false;
        } else {
            canShow = true;
        }
        r1_2<Boolean> fixEntranceVisible = MusicHomeViewModel.fixEntranceVisible;
        // Report only when the entrance turns visible
        if (!fixEntranceVisible.getValue() && canShow) {
            AnalyticsEvents.sendEvent$default(AnalyticsEvents.instance, "fix_show", null, null, null, null, null, null, null, null, null, null, 8190);
        }
        // Written on every run, even when the value is unchanged.
        fixEntranceVisible.setValue(canShow);
        return ir.a0_2.a;
    }
}
