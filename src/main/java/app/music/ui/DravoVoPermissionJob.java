/*
 * Coroutine body that logs one "pre_agree_show" analytics event each time it runs and does nothing
 * else; it captures no state.
 */
package app.music.ui;

import app.util.AnalyticsEvents;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.DravoVoPermissionDialogKt$DravoVoPermissionDialog$1", f = "DravoVoPermissionDialog.kt", l = {}, m = "invokeSuspend")
public final class DravoVoPermissionJob extends SuspendLambda implements Function2 {

    public DravoVoPermissionJob(Continuation<? super DravoVoPermissionJob> continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        // Nothing is captured, so the copy needs only the new continuation.
        return (Continuation<Unit>) (Continuation) new DravoVoPermissionJob((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        // Builds the copy through h and runs l on it directly, so each invoke logs exactly one
        // event.
        invokeSuspend = ((DravoVoPermissionJob) (Object) h((CoroutineScope) obj, (Continuation<?>) obj2)).l(Unit.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSuspended;
        coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // Only the event name is given; both optional values are null.
        AnalyticsEvents.logEventSimple(AnalyticsEvents.instance, "pre_agree_show", null, null, 6);
        return Unit.a;
    }
}
