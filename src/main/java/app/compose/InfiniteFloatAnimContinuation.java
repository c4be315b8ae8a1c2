/*
 * Continuation that carries the state of animateFloatLoop between its suspension points. When
 * resumed, it stores the result, sets the sign bit of label and calls animateFloatLoop again with
 * this object as the continuation.
 */
package app.compose;

import animation.FloatAnimatable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.base.ComposeExtend2Kt", f = "ComposeExtend2.kt", l = {266, 267}, m = "rememberInfiniteFloatAnim$animTo")
public final class InfiniteFloatAnimContinuation extends ContinuationImpl {
    protected InfiniteFloatAnimContinuation() {
        super(null);
    }

    public float velocity;
    public int label;
    public Object result;
    public FloatAnimatable animatable;
    public float startValue;
    public int stateIndex;
    public CoroutineScope scope;
    public float endValue;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting Integer.MIN_VALUE sets only the top bit of label, so the lower bits keep their
        // value.
        label |= Integer.MIN_VALUE;
        return ComposeExtensionsKt.animateFloatLoop(null, 0.0f, 0, null, 0.0f, 0.0f, this);
    }
}
