/*
 * Adds two integer settings for the play detail banner to the banner settings.
 */
package app.ads.control

class PlayDetailBannerConfig : BannerAdConfig("play_detail_banner") {
    val showDuration by lazy { adConfig().getInt("show_duration", 10) }
    val actionCount by lazy { adConfig().getInt("action_count", 3) }
}
