/*
 * Carries a list of synced playlists; the list may be null.
 */
package com.raldanor.login.api

import androidx.annotation.Keep

@Keep
data class SyncFlatPlaylistResponse(
    /**
     * 歌单列表
     */
    val list: List<SyncPlayListItem>? = null,
)
