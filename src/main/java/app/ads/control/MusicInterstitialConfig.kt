/*
 * Interstitial placement config with an exclude_app_open flag.
 */
package app.ads.control

class  MusicInterstitialConfig: PlacementConfig("music_in_interstitial"){
    val excludeAppOpen by lazy { config.getBoolean("exclude_app_open", true) }
}
