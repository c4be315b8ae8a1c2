/*
 * Adapts resetRoomOnExit into a no-argument callback that carries its scope and context.
 */
package app.intent2

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class PrepareAdAction(
    val scope: CoroutineScope,
    val context: Context,
): () -> Unit {
    override fun invoke() {
        resetRoomOnExit(scope, context)
    }
}
