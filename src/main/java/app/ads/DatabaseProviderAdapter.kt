package app.ads

import android.content.Context

object DatabaseProviderAdapter : (Context) -> y9.b_2 {
    /**
     * Each call wraps a new DatabaseOpenHelper for the given context.
     */
    override fun invoke(context: Context): y9.b_2 = y9.b_2(DatabaseOpenHelper(context))
}
