/*
 * Groups shared SDK dependencies: the context, a scheduled background executor, the k1_2
 * initializer and the identity store, all exposed as read-only properties.
 */
package app.ads

import android.content.Context
import com.chartboost.sdk.impl.k1_2
import java.util.concurrent.ScheduledExecutorService

internal class SdkComponents(
    val context: Context,
    val backgroundExecutor: ScheduledExecutorService,
    val sdkInitializer: k1_2,
    tokenGenerator: TokenGenerator,
    val identity: IdentityStore
) {

}
