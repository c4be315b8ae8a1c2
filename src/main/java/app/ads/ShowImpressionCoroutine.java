/*
 * Coroutine body that prepares an ad unit's renderer to show an impression and routes any setup
 * problem to an error path. invoke builds a fresh instance through h with the given continuation,
 * then runs its body l with Unit. l marks the renderer LOADING, checks the storage directory and
 * the template, and then either calls the renderer's j() or reports the error. With no renderer,
 * the impression's w() is called with the listener and PENDING_IMPRESSION_ERROR instead.
 */
package app.ads;

import com.chartboost.sdk.internal.Model.CBError;

import java.io.File;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.chartboost.sdk.internal.AdUnitManager.render.AdUnitRenderer$showImpressionOrHandleError$1", f = "AdUnitRenderer.kt", l = {}, m = "invokeSuspend")
public final class ShowImpressionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final com.chartboost.sdk.impl.c3_2 adUnit;
    public final com.chartboost.sdk.impl.v_2 impression;
    public final ImpressionListener listener;

    public ShowImpressionCoroutine(com.chartboost.sdk.impl.c3_2 adUnit, com.chartboost.sdk.impl.v_2 impression, ImpressionListener listener, kotlin.coroutines.Continuation<? super ShowImpressionCoroutine> continuation) {
        super(2, continuation);
        this.adUnit = adUnit;
        this.impression = impression;
        this.listener = listener;
    }

    // Creates a new coroutine carrying the same ad unit, impression and listener, bound to the
    // given continuation.
    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ShowImpressionCoroutine(this.adUnit, this.impression, this.listener, (kotlin.coroutines.Continuation) continuation);
    }

    // Builds a fresh coroutine with h, then runs its body at once; the body never suspends and
    // always ends with Unit.
    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((ShowImpressionCoroutine) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        Object pendingError;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        CBError.b_2 error = null;
        com.chartboost.sdk.impl.c3_2 renderer = this.adUnit;
        // A null ad unit skips all renderer work and leads to the pending-impression error below.
        if (renderer != null) {
            renderer.f = ImpressionState.LOADING;
            com.chartboost.sdk.impl.c1_2 videoProtocol = renderer.a.protocol;
            File file = videoProtocol.e.b.a;
            // The storage directory is checked first; when it is missing, the template is not
            // examined.
            if (file == null) {
                Logger2.error("External Storage path is unavailable or media not mounted", null);
                error = CBError.b_2.ERROR_LOADING_WEB_VIEW;
            }
            else {
                videoProtocol.o = "file://" + file.getAbsolutePath() + "/";
                String str = videoProtocol.i;
                // A null template passes; only a present but empty template is an error.
                if (str != null && str.length() == 0) {
                    Logger2.error("Empty template being passed in the response", null);
                    error = CBError.b_2.ERROR_DISPLAYING_VIEW;
                }
            }
            // With no error, j() runs. Otherwise k() chooses between the callback's i.b() and
            // passing the error to e.
            if (error == null) {
                renderer.j();
                pendingError = kotlin.Unit.a;
            } else {
                if (renderer.k()) {
                    ((com.chartboost.sdk.impl.v_2) renderer.a.callback).i.b();
                } else {
                    renderer.e.a(error);
                }
                pendingError = kotlin.Unit.a;
            }
        }
        else {
            pendingError = null;
        }
        // pendingError is null only when adUnit was null, because both renderer branches set it to
        // Unit.
        if (pendingError == null) {
            com.chartboost.sdk.impl.v_2 impression = this.impression;
            ImpressionListener listener = this.listener;
            CBError.b_2 pendingError2 = CBError.b_2.PENDING_IMPRESSION_ERROR;
            impression.w(listener, pendingError2);
        }
        return kotlin.Unit.a;
    }
}
