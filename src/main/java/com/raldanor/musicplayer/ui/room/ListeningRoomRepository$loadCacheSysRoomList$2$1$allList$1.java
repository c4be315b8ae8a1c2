/*
 * Subclasses Gson's TypeToken to capture the generic type List of RoomInfo for parsing.
 */
package com.raldanor.musicplayer.ui.room;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ListeningRoomRepository$loadCacheSysRoomList$2$1$allList$1 extends TypeToken<List<? extends RoomInfo>> {
}
