/*
 * Gson type token for a List of RoomInfo, keeping the element type at runtime.
 */
package com.raldanor.musicplayer.ui.room;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SysRoomPagerSource$loadCacheData$2$1$1 extends TypeToken<List<? extends RoomInfo>> {
}
