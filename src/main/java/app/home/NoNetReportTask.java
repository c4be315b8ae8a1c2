package app.home;

import app.util.AnalyticsEvents;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Reports a "no_net" music news event for "for_you". There are no suspension points, so it runs to
 * completion in a single step.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.ComposableSingletons$RecommendPageKt$lambda-1$1$1", f = "RecommendPage.kt", l = {}, m = "invokeSuspend")
public final class NoNetReportTask extends i_2 implements p_2 {
    public NoNetReportTask(d_2<? super NoNetReportTask> continuation) {
        super(continuation, 2);
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2) new NoNetReportTask((d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a fresh task for each call. Nothing is captured, so no state carries over.
        return new NoNetReportTask((d_2) continuation).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        AnalyticsEvents.instance.getClass();
        // Event name and source are fixed strings; the extra argument is always null.
        AnalyticsEvents.musicNews("no_net", "for_you", null);
        return a0_2.a;
    }
}
