/*
 * Coroutine body that sends a single analytics event, musicNews with no_net and for_you and a null
 * third argument, then completes with Unit. It never suspends; invoke builds a new task for the
 * continuation and runs its step method l straight away with Unit.a.
 */
package app.home;

import app.util.AnalyticsEvents;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.ComposableSingletons$RecommendPageKt$lambda-1$1$1", f = "RecommendPage.kt", l = {}, m = "invokeSuspend")
public final class NoNetReportTask extends SuspendLambda implements Function2 {
    public NoNetReportTask(Continuation<? super NoNetReportTask> continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        return (Continuation) new NoNetReportTask((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return new NoNetReportTask((Continuation) continuation).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Propagates a failure the task was resumed with, before any event is sent.
        ResultKt.b(obj);
        // getClass only forces a null check on the singleton; the event itself goes through the
        // static musicNews call below.
        AnalyticsEvents.instance.getClass();
        AnalyticsEvents.musicNews("no_net", "for_you", null);
        return Unit.a;
    }
}
