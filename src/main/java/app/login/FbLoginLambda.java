package app.login;

import app.collection.CollectionUtils;

import g.b_2;

import ir.a0_2;
import ir.o_2;

import java.util.Collection;

import coroutines.d_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Coroutine body that passes the requested login permissions to the callback without suspending.
 */
@e_2(c = "com.raldanor.login.ui.login.FbLoginUIKt$FbLoginUI$fbLogin$2$1", f = "FbLoginUI.kt", l = {}, m = "invokeSuspend")
public final class FbLoginLambda extends i_2 implements p_2 {
    public final b_2<Collection<String>> $callback;

    public FbLoginLambda(b_2<Collection<String>> callback, d_2<? super FbLoginLambda> continuation2) {
        super(continuation2, 2);
        this.$callback = callback;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation2) {
        // Builds a fresh instance for each invocation. The incoming value obj is not kept.
        return (d_2) new FbLoginLambda(this.$callback, (d_2) continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FbLoginLambda) (Object) h(obj, (d_2) obj2)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        o_2.b(obj);
        // Requests exactly two permissions, public_profile and email, in that order.
        this.$callback.b(CollectionUtils.listOf(new String[]{"public_profile", "email"}));
        return a0_2.a;
    }
}
