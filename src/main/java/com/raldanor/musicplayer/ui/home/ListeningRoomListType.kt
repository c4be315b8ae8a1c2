/*
 * Gson type token for parsing JSON into List<ListeningRoomData>.
 */
package com.raldanor.musicplayer.ui.home

import com.google.gson.reflect.TypeToken

internal class ListeningRoomListType : TypeToken<List<ListeningRoomData>>()
