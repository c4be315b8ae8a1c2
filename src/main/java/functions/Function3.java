/*
 * Three-argument function type whose invoke takes P1, P2 and P3 and returns R.
 */
package functions;

import kotlin.jvm.internal.FunctionBase;

public interface Function3<P1, P2, P3, R> extends FunctionBase<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
