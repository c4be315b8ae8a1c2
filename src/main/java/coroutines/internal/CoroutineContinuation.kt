/*
 * Continuation base that keeps the context taken from its completion unless one is given. When
 * released, it hands its intercepted continuation back to the context's interceptor.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class CoroutineContinuation(
  completion: Continuation<Any?>?,
  private val savedContext: CoroutineContext?
) : BaseContinuationImpl(completion) {
  constructor(
    completion: Continuation<Any?>?
  ) : this(completion, completion?.context)

  override val context: CoroutineContext
    get() = savedContext!!

  @Transient
  private var intercepted: Continuation<Any?>? = null

  override fun releaseIntercepted() {
    val intercepted = intercepted
    if (intercepted != null && intercepted !== this) {
      context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
    }
    // Setting CompletedContinuation records that the intercepted continuation has already been
    // released.
    this.intercepted = CompletedContinuation
  }
}
