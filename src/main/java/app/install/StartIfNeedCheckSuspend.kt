/*
 * Suspend entry point that runs InstallHandler's full install flow.
 */
package app.install

import activation.AttributionConfig
import android.content.Context

suspend fun startIfNeedCheck(context: Context, config: AttributionConfig) {
    InstallHandler.startInstall(context, config)
}
