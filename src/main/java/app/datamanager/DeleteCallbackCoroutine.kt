/*
 * Passes true to the optional callback only when both results are true.
 */
package app.datamanager

internal suspend fun ((Boolean) -> Unit)?.deleteCallbackCoroutine(
    result1: Boolean,
    result2: Boolean
) = this?.invoke(result1 && result2)
