/*
 * Wraps one x1_2 instance so it can be passed around as a holder.
 */
package app.ads

import com.chartboost.sdk.impl.x1_2

internal class DownloadManagerHolder(
    val downloadManager: x1_2
)
