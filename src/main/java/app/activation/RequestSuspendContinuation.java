package app.activation;

import coroutines.Continuation2;
import coroutines.internal.CoroutineContinuation;
import coroutines.internal.DebugMetadata;

@DebugMetadata(c = "com.zalladex.activation.core.utils.NetUtils", f = "NetUtils.kt", l = {26}, m = "requestSuspend")
public final class RequestSuspendContinuation extends CoroutineContinuation {
    public int label;
    public final NetUtils owner;
    public NetUtils receiver;
    public Object result;

    public RequestSuspendContinuation(NetUtils netUtils, Continuation2<? super RequestSuspendContinuation> continuation) {
        super((Continuation2) continuation);
        this.owner = netUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestSuspend(null, null, this);
    }
}
