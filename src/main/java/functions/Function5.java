/*
 * Five-argument function type whose invoke takes P1 through P5 and returns R.
 */
package functions;

import kotlin.jvm.internal.FunctionBase;

public interface Function5<P1, P2, P3, P4, P5, R> extends FunctionBase<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
