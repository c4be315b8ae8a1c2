/*
 * Exposes a Compose-observable flag that is true only when notification permission and background
 * start are both allowed, computed at creation and on each refresh.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import util.PermissionUtil

/**
 * [PermissionViewModel] 管理权限
 */
class PermissionViewModel : ViewModel() {

    /**
     * 是否拥有音乐的后台播放权限
     */
    var hasPlaybackPermission by mutableStateOf(false)

    /**
     * Runs the check at construction, so the first read reflects a real check rather than the
     * initial false.
     */
    init {
        updatePlaybackPermission()
    }

    /**
     * 更新播放权限
     */
    fun updatePlaybackPermission() {
        val hasNotificationPermission = PermissionUtil.hasNotificationPermission()

        val allowStartActFromBg = PermissionUtil.canStartFromBackground()
        hasPlaybackPermission =
            hasNotificationPermission && allowStartActFromBg
    }
}
