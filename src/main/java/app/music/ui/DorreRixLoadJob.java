/*
 * Coroutine body that publishes a freshly loaded list into DorreRixViewModel. It replaces fixList
 * with songs followed by otherSongs, then updates the isDone and fixCount states. On the view
 * model's first load it may also log a "fix_page_show" analytics event carrying both list sizes.
 * invoke builds a new instance through h and runs its body l at once, and l hands the continuation
 * to no call, so it finishes in one pass.
 */
package app.music.ui;

import app.util.AnalyticsEvents;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.DorreRixViewModel$1$1$1", f = "DorreRixViewModel.kt", l = {}, m = "invokeSuspend")
public final class DorreRixLoadJob extends SuspendLambda implements Function2 {
    // Appended after songs; it counts toward fixCount but not toward isDone.
    public final List<AudioFixData> otherSongs;
    public final List<AudioFixData> songs;
    public final DorreRixViewModel viewModel;

    public DorreRixLoadJob(DorreRixViewModel dorreRixViewModel, List<AudioFixData> list, List<AudioFixData> list2, Continuation<? super DorreRixLoadJob> continuation) {
        super(2, continuation);
        this.viewModel = dorreRixViewModel;
        this.songs = list;
        this.otherSongs = list2;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DorreRixLoadJob(this.viewModel, this.songs, this.otherSongs, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((DorreRixLoadJob) (Object) h((CoroutineScope) obj, (Continuation<?>) obj2)).l(Unit.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSuspended;
        coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        DorreRixViewModel dorreRixViewModel = this.viewModel;
        // Clearing first makes this a replacement rather than an append, so repeated loads do not
        // stack duplicate entries.
        dorreRixViewModel.fixList.clear();
        List<AudioFixData> list = this.songs;
        dorreRixViewModel.fixList.addAll(list);
        List<AudioFixData> list2 = this.otherSongs;
        dorreRixViewModel.fixList.addAll(list2);
        // isDone depends on songs alone: a load where only otherSongs has entries leaves it false.
        dorreRixViewModel.isDone.setValue(Boolean.valueOf(!list.isEmpty()));
        dorreRixViewModel.fixCount.setValue(Integer.valueOf(dorreRixViewModel.fixList.size()));
        // hasLoaded is set before the count check, so if getFixCount() is 0 on the first load,
        // later loads on the same view model never log the event.
        if (!dorreRixViewModel.hasLoaded) {
            dorreRixViewModel.hasLoaded = true;
            if (dorreRixViewModel.getFixCount() > 0) {
                AnalyticsEvents instance = AnalyticsEvents.instance;
                String valueOf = String.valueOf(list.size());
                String valueOf2 = String.valueOf(list2.size());
                // Both sizes go in as decimal strings, for example 3 songs and 2 other songs
                // become "3" and "2".
                AnalyticsEvents.logEvent(instance, "fix_page_show", valueOf, null, null, null, null, null, null, null, valueOf2, null, 6140);
            }
        }
        return Unit.a;
    }
}
