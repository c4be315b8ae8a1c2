/*
 * Coroutine lambda that, when run, passes the two strings public_profile and email as a list to an
 * ActivityResultLauncher through its b method. h makes a fresh copy bound to the same launcher and
 * the given continuation, and invoke runs l on that copy.
 */
package app.login;

import util.CollectionUtils;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;
import kotlin.ResultKt;

import java.util.Collection;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.login.ui.login.FbLoginUIKt$FbLoginUI$fbLogin$2$1", f = "FbLoginUI.kt", l = {}, m = "invokeSuspend")
public final class FbLoginLambda extends SuspendLambda implements Function2 {
    public final ActivityResultLauncher<Collection<String>> $callback;

    public FbLoginLambda(ActivityResultLauncher<Collection<String>> callback, Continuation<? super FbLoginLambda> continuation2) {
        super(2, continuation2);
        this.$callback = callback;
    }

    // The first argument is ignored; only the continuation differs between copies.
    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation2) {
        return (Continuation) new FbLoginLambda(this.$callback, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FbLoginLambda) (Object) h(obj, (Continuation) obj2)).l(Unit.a);
    }

    // The incoming result goes to ResultKt.b before the launcher is used.
    @Override
    public final Object l(Object obj) {
        ResultKt.b(obj);
        this.$callback.b(CollectionUtils.listOf(new String[]{"public_profile", "email"}));
        return Unit.a;
    }
}
