/*
 * Suspendable lambda base built on CoroutineContinuation, so it keeps a context; with no
 * completion, toString renders it through Reflection.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

//能挂起的匿名函数
internal abstract class SuspendLambda(
  completion: Continuation<Any?>?,
  final override val arity: Int
) : CoroutineContinuation(completion), FunctionBase<Any?> {
  final override fun toString(): String {
    return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
  }
}
