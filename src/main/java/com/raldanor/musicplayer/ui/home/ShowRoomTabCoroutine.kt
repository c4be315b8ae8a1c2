/*
 * Delegates to RoomTabLoader.showRoomTab and returns its result unchanged.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.ui.room.RoomTabLoader

private suspend fun ShowRoomTabCoroutine() =

    RoomTabLoader.showRoomTab()
