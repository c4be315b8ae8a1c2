/*
 * Wraps the given Context in a new ContextService on each call.
 */
package app.ads

import android.content.Context

object ContextMapper : (Context) -> ContextService {
    override fun invoke(c: Context): ContextService = ContextService(c)
}
