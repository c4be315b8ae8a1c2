/*
 * Asks the block API, on the IO dispatcher, whether this device matches. On a valid answer it
 * stores the match, the IP and the timestamp in SettingsStore and UserBlock and returns the match.
 * It returns null when the call throws, the response is not a success, or the data is missing or
 * not valid.
 */
package app.util

import app.config5.AppInfo
import app.network2.ApiClients
import app.network2.BlockApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkIpBlock(): Boolean? {
    return withContext(Dispatchers.IO) {
        try {
            val apiService = ApiClients.createService(BlockApi::class.java)
            val response = apiService.checkBlockStatus(AppInfo.deviceId)
            if (response.isSuccess) {
                val blockResponse = response.data
                if(blockResponse!=null && blockResponse.valid()){
                   // If match or ip is null here, the !! throws and the catch below turns it into
                   // null.
                   val isMatch = blockResponse.match!!

                    val ip = blockResponse.ip!!
                    // The server timestamp is taken as seconds and kept as milliseconds, e.g. 1700
                    // becomes 1700000. A missing ts becomes 0, which UserBlock's ts2 > 0 check
                    // skips.
                    UserBlock.blockTimestamp = (blockResponse.ts ?: 0L) * 1000L
                    SettingsStore.isIpBlockUser = isMatch
                    SettingsStore.blockIp = ip
                    if (isMatch) {
                        AnalyticsEvents.logEvent("review", "act" to "ipmatch", "ip" to ip)
                    }
                    isMatch
                }else{
                    null
                }
            } else {
                null
            }
        } catch (t: Throwable) {
            null
        }
    }
}
