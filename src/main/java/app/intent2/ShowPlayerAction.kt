/*
 * Wraps resetPlayerOnExit as a no-argument function value bound to one scope and context.
 */
package app.intent2

import android.content.Context

class ShowPlayerAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: Context
) : () -> Unit
{
    override operator fun invoke() = resetPlayerOnExit(scope, context)
}
