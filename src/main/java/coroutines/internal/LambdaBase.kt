/*
 * Restricted continuation base for lambdas of a fixed arity; with no completion it renders as a
 * lambda through Reflection.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class LambdaBase(
  completion: Continuation<Any?>?,
  final override val arity: Int
) : RestrictedContinuationImpl(completion), FunctionBase<Any?> {
  final override fun toString(): String {
    return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
  }
}
