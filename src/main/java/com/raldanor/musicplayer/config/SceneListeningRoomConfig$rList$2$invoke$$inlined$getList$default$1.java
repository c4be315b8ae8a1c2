/*
 * A Gson TypeToken that keeps List<? extends SceneRoomBean>, so the JSON parses into SceneRoomBean
 * elements.
 */
package com.raldanor.musicplayer.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SceneListeningRoomConfig$rList$2$invoke$$inlined$getList$default$1 extends TypeToken<List<? extends SceneRoomBean>> {
}
