/*
 * Filters a captured audio list down to items whose dorreRixStatus is 1 or 2, and shows a fix
 * entrance only when at least one such item exists. The result goes into the shared
 * MusicHomeViewModel.fixEntranceVisible state, and an analytics event fires when that state
 * changes from false to true. h makes a fresh copy of the coroutine bound to the same list and a
 * new completion, and invoke runs that copy's l with Unit, so each launch works on its own
 * instance.
 */
package dorrerix;

import androidx.compose.runtime.MutableState;

import app.music.ui.MusicHomeViewModel;
import app.util.AnalyticsEvents;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.DorreRixLogic$canShowFixEntrance$1", f = "DorreRixLogic.kt", l = {}, m = "invokeSuspend")
public final class CanShowFixEntranceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // Set at construction and handed unchanged to each copy made by h. Null is allowed and leads
    // to a hidden entrance.
    public final List<AudioInfo> audioList;

    public CanShowFixEntranceCoroutine(List<AudioInfo> list, kotlin.coroutines.Continuation<? super CanShowFixEntranceCoroutine> continuation) {
        super(2, continuation);
        this.audioList = list;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        List<AudioInfo> list = this.audioList;

        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new CanShowFixEntranceCoroutine(list, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;

        return ((CanShowFixEntranceCoroutine) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(value);
        List<AudioInfo> list = this.audioList;
        // Stays null when audioList is null, so the check below treats a null list the same as a
        // list with no status-1 or status-2 items.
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
        // Example: statuses [1, 3, 2] leave two items, so canShow is true. Statuses [0, 3] or an
        // empty list leave none, so it is false.
        if (fixableList == null || fixableList.isEmpty()) {
            canShow = false;
        } else {
            canShow = true;
        }
        MutableState<Boolean> fixEntranceVisible = MusicHomeViewModel.fixEntranceVisible;
        // Report only when the entrance turns visible
        if (!fixEntranceVisible.getValue() && canShow) {
            AnalyticsEvents.sendEvent$default(AnalyticsEvents.instance, "fix_show", null, null, null, null, null, null, null, null, null, null, 8190);
        }
        // Written on every run, even when unchanged, and only after the read above. Reading first
        // lets a repeated true result skip the event, and a false result hides the entrance again.
        fixEntranceVisible.setValue(canShow);
        return kotlin.Unit.a;
    }
}
