/*
 * Decides whether the current user is blocked by combining the IP check from checkIpBlock with a
 * channel rule from BlockConfig. Each part is cached in memory for the process. When a part is
 * undecided, the value last stored in SettingsStore is used, so the answer can come from an
 * earlier run.
 */
package app.util

import app.compose.formatDateTime
import app.compose.logDebug
import app.config3.BlockConfig as UserBlockConfig
import app.config5.AppInfo
import java.util.Locale

object UserBlock {
    /**
     * Set by checkIpBlock in milliseconds; stays null until that call gets a valid response.
     */
    internal var blockTimestamp: Long? = null
    /**
     * Null means undecided. A null from checkIpBlock leaves it null, so the IP check runs again on
     * the next call.
     */
    private var cachedBlockUser: Boolean? = null
    private var cachedChannelBlock: Boolean? = null

    /**
     * Suspends on the network only while the IP result is undecided.
     */
    suspend fun isBlockUser(): Boolean {
        if (cachedBlockUser == null) {
            cachedBlockUser = checkIpBlock()

        }
        if (cachedChannelBlock == null) {
            val configInfo = UserBlockConfig()
            val currentChannel = AppInfo.channel.lowercase(Locale.US)
            val blockCountries = configInfo.blockCountries
            // The channel rule runs only when the channel is neither "others" nor a configured
            // country; otherwise the stored setting is used.
            if (currentChannel != "others" && currentChannel !in blockCountries) {
                val installTime = AppInfo.getFirstInstallTime()
                val ts2 = blockTimestamp ?: 0L
                val logInstall = formatDateTime(installTime)
                val logTs2 = blockTimestamp?.let { formatDateTime(it) };
                logDebug("install $logInstall, net $logTs2, cou $currentChannel","block")
                // Without both times the channel result stays undecided and is retried on a later
                // call.
                if (installTime > 0 && ts2 > 0) {
                    val channelName = AppInfo.getChannelName()
                    val nameBlocked =
                        configInfo.blockChannel.firstOrNull {
                            channelName.equals(it, true)
                        } != null
                    cachedChannelBlock =
                        if (!nameBlocked) {
                            false
                        } else {
                            val deltaDays = configInfo.blockChannelDays
                            // Blocked when the server time is less than blockChannelDays after
                            // install, e.g. with 3 days (259200000 ms), an install 2 days
                            // (172800000 ms) earlier blocks.
                            ts2 - installTime < deltaDays * (24 * 60 * 60 * 1000L)
                        }
                    // persist cached result
                    SettingsStore.isChannelBlockUser = cachedChannelBlock ?: true
                }
            }
        }
        val channelBlock = cachedChannelBlock ?: SettingsStore.isChannelBlockUser
        logDebug("channel block $channelBlock","block")

        // Determine blocked from IP check or fallback to cached settings value
        return channelBlock || (cachedBlockUser ?: SettingsStore.isIpBlockUser)
    }



}
