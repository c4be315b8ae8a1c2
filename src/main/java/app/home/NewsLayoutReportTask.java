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
 * Reports the "enter_show" music news event for "for_you". There are no suspension points.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.RecommendPageKt$NewsLayout$3", f = "RecommendPage.kt", l = {}, m = "invokeSuspend")
public final class NewsLayoutReportTask extends i_2 implements p_2 {
    public NewsLayoutReportTask(d_2<? super NewsLayoutReportTask> continuation) {
        super(continuation, 2);
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2) new NewsLayoutReportTask((d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return new NewsLayoutReportTask((d_2) continuation).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        AnalyticsEvents.instance.getClass();
        // The extra argument is always null.
        AnalyticsEvents.musicNews("enter_show", "for_you", null);
        return a0_2.a;
    }
}
