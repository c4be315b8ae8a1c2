package app.install

import activation.AdConfig2
import android.content.Context

/**
 * Suspends about six seconds unless the secondary loader yields an attribution.
 */
suspend fun startIfNeedCheck(context: Context, config: AdConfig2) {
    InstallHandler.startInstall(context, config)
}
