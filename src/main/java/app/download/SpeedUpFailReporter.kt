/*
 * Sends a "download_data" action of type "speed_up_fail" for one HttpDownloadTaskImpl, carrying
 * the task's key, URL, referrer, protocol type, isThrottled() flag and source. As an (Int) ->
 * Unit, it can be passed wherever a callback taking the speed-up time is expected.
 */
package app.download

import app.ads.createAction
import app.download.manager.DownloadConfig

class SpeedUpFailReporter(
    val task: HttpDownloadTaskImpl,
) : (Int) -> Unit {
    override operator fun invoke(speedUpTime: Int) {
        // Buckets the time by tens: 10..49 maps to 1..4, so 35 gives 3. Values below 10, negatives
        // included, and values of 50 or more give 0.
        val time = when {
            speedUpTime in 40..49 -> 4
            speedUpTime in 30..39 -> 3
            speedUpTime in 20..29 -> 2
            speedUpTime in 10..19 -> 1
            else -> 0
        }

        val downloadInfo = task.downloadInfo
        val key = downloadInfo.taskKey
        val url = downloadInfo.downloadUrl.url
        val source = downloadInfo.source ?: ""
        val referrer = downloadInfo.referrer ?: ""
        val type = task.getProtocolType()
        val format = task.isThrottled().toString()

        createAction("download_data").run {
            put("action_type", "speed_up_fail")
            put("item_id", key)
            put("item_src", url)
            put("referer", referrer)
            put("item_type", type)
            put("item_fmt", format)
            put("from", source)
            put("item_type", time.toString())
            send()
        }
    }
}
