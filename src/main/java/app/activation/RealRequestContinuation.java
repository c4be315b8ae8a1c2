/*
 * Saved state of the realReq suspension in NetUtils, holding a label, a params map and the resumed
 * value. On resume it stores the result and sets the label's sign bit, which by the usual
 * coroutine convention marks the frame as resumed. It then calls sendRequest again with null
 * arguments and this frame.
 */
package app.activation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Map;

@DebugMetadata(c = "com.zalladex.activation.core.utils.NetUtils", f = "NetUtils.kt", l = {32}, m = "realReq")
public final class RealRequestContinuation extends ContinuationImpl {
    public int label;
    public final NetUtils owner;
    public Object result;
    public Map params;

    public RealRequestContinuation(NetUtils netUtils, Continuation<? super RealRequestContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = netUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        NetUtils instance = NetUtils.INSTANCE;
        return this.owner.sendRequest(null, null, this);
    }
}
