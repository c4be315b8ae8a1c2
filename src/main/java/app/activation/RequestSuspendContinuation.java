/*
 * Saved state of the requestSuspend suspension in NetUtils, holding a label, a receiver and the
 * resumed value. On resume it stores the result, sets the label's sign bit to mark the frame as
 * resumed, and calls requestSuspend again with null arguments and this frame.
 */
package app.activation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zalladex.activation.core.utils.NetUtils", f = "NetUtils.kt", l = {26}, m = "requestSuspend")
public final class RequestSuspendContinuation extends ContinuationImpl {
    public int label;
    public final NetUtils owner;
    public NetUtils receiver;
    public Object result;

    public RequestSuspendContinuation(NetUtils netUtils, Continuation<? super RequestSuspendContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = netUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestSuspend(null, null, this);
    }
}
