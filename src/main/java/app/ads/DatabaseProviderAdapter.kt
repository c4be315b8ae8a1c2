/*
 * Wraps a DatabaseOpenHelper for the given context in a DefaultDatabaseProvider; each call creates
 * a new helper and a new provider.
 */
package app.ads

import android.content.Context

object DatabaseProviderAdapter : (Context) -> com.google.android.exoplayer2.database.DefaultDatabaseProvider {
    override fun invoke(context: Context): com.google.android.exoplayer2.database.DefaultDatabaseProvider = com.google.android.exoplayer2.database.DefaultDatabaseProvider(DatabaseOpenHelper(context))
}
