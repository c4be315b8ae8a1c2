/*
 * Gson type token for reading a JSON array back as List<String>.
 */
package com.raldanor.musicplayer.ui.home

import com.google.gson.reflect.TypeToken

internal class HotSearchListType : TypeToken<List<String>>()
