package coroutine.dispatch;

import gs.f0_2;
import gs.m1_2;
import gs.n0_2;

public abstract class HandlerDispatcher extends m1_2 implements f0_2 {
    @Override
    public n0_2 t(long timeMillis, Runnable block, mr.f_2 context) {
        // Uses the interface's default helper rather than posting to a handler.
        return f0_2.a_2.a(timeMillis, block, context);
    }
}
