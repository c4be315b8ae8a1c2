/*
 * Refreshes listening rooms by calling load on the shared RoomTabLoader instance.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.ui.room.RoomTabLoader

internal class ListeningRoomRefreshBlock {
    suspend fun run() {
        RoomTabLoader.instance.load()
    }
}
