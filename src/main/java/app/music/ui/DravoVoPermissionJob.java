package app.music.ui;

import app.util.AnalyticsEvents;
import gs.x_2;
import ir.a0_2;
import ir.o_2;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Logs "pre_agree_show" on each run. It holds no fields, so h builds the new job from the
 * continuation alone.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.DravoVoPermissionDialogKt$DravoVoPermissionDialog$1", f = "DravoVoPermissionDialog.kt", l = {}, m = "invokeSuspend")
public final class DravoVoPermissionJob extends i_2 implements p_2 {

    public DravoVoPermissionJob(d_2<? super DravoVoPermissionJob> continuation) {
        super(continuation, 2);
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new DravoVoPermissionJob((d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((DravoVoPermissionJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        AnalyticsEvents.logEventSimple(AnalyticsEvents.instance, "pre_agree_show", null, null, 6);
        return a0_2.a;
    }
}
