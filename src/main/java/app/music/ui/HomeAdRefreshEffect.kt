/*
 * Decides whether the home operation ad shows, using stored preferences.
 */
package app.music.ui

import app.dallezo.AppPrefs

fun HomeAdRefreshEffect(homeState: MusicHomeViewModel) {
    val musicState = homeState.getMusicState()
    // A new ad URL resets the closed flag, so closing the ad only hides that URL.
    if (AppPrefs.homeOperateAdUrl != musicState.getUrl()) {
        AppPrefs.homeOperateAdClosed = false
    }
    homeState.isLoading.value =
        musicState.show.value && musicState.getUrl().isNotEmpty() && !AppPrefs.homeOperateAdClosed
    // The URL is stored after the comparison above.
    AppPrefs.homeOperateAdUrl = musicState.getUrl()
}
