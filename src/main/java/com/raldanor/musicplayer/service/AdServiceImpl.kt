/*
 * Implements AdController by passing each call to AdManager: showFullscreenAd shows a full-screen
 * ad and loadAd preloads one for the given placement.
 */
package com.raldanor.musicplayer.service

import ads2.AdManager
import data.account.AdController
import io.github.prototypez.appjoint.core.ServiceProvider

@ServiceProvider
class AdServiceImpl : AdController {

    override fun showFullscreenAd(placementId: String) {
        AdManager.showFullScreenAd(placementId)
    }

    override fun loadAd(placementId: String) {
        AdManager.preloadAd(placementId)
    }
}
