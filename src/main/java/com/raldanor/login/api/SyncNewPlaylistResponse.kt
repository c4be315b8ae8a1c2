/*
 * Carries a single playlist ID, which is null when absent.
 */
package com.raldanor.login.api

import androidx.annotation.Keep

@Keep
data class SyncNewPlaylistResponse(
    /**
     * 歌单ID
     */
    var pl_item: String? = null,
)
