/*
 * Function type with seven parameters, P1 to P7, and result R, extending FunctionBase.
 */
package functions;

import kotlin.jvm.internal.FunctionBase;

public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends FunctionBase<R> {
}
