package app.activation;

import coroutines.Continuation2;
import coroutines.internal.CoroutineContinuation;
import coroutines.internal.DebugMetadata;

import java.util.Map;

@DebugMetadata(c = "com.zalladex.activation.core.utils.NetUtils", f = "NetUtils.kt", l = {32}, m = "realReq")
public final class RealRequestContinuation extends CoroutineContinuation {
    public int label;
    public final NetUtils owner;
    public Object result;
    public Map params;

    public RealRequestContinuation(NetUtils netUtils, Continuation2<? super RealRequestContinuation> continuation) {
        super((Continuation2) continuation);
        this.owner = netUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        NetUtils instance = NetUtils.INSTANCE;
        // The null arguments are passed because the state is carried by this continuation.
        return this.owner.sendRequest(null, null, this);
    }
}
