/*
 * Returns true only when homeTab is TAB_ALL_SONG and currentTabId matches the music page's tab
 * index.
 */
package com.raldanor.musicplayer.ui.music

import common.AppNavigator
import common.AppPage

class AllSongTabCheck {
    suspend operator fun invoke(homeTab: Int, currentTabId: Int): Boolean {
        return homeTab == MusicHomeViewModel.TAB_ALL_SONG && currentTabId == AppNavigator.getTabIndex(AppPage.MUSIC)
    }
}
