package app.media2;

import androidx.lifecycle.z_2;

import gs.x_2;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.l_2;
import functions.p_2;

@e_2(
    c = "com.raldanor.ta.utils.MediaDataExtKt$mapIO$1$1",
    f = "MediaDataExt.kt",
    l = {},
    m = "invokeSuspend"
)
public final class MapIoContinuation extends i_2 implements p_2 {
    public final l_2<Object, Object> mapper;
    public final z_2<Object> liveData;
    public final Object source;

    public MapIoContinuation(z_2<Object> liveData, l_2<Object, Object> mapper, Object source,
                             d_2<? super MapIoContinuation> continuation) {
        // 2 is the arity of invoke.
        super(continuation, 2);
        this.liveData = liveData;
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        // Each call makes a fresh instance with the same captured values, so the body can run
        // again.
        return (d_2<a0_2>) (d_2) new MapIoContinuation(this.liveData, this.mapper,
            this.source, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Binds a new instance and runs its body at once with the unit value.
        return ((MapIoContinuation) (Object) h((x_2) obj, (d_2) obj2)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // The body never suspends: it finishes in this one call and returns unit.
        this.liveData.l(this.mapper.invoke(this.source));
        return a0_2.a;
    }
}
