/*
 * Captures List<? extends String> for Gson, so a JSON array of strings deserializes with its
 * element type intact.
 */
package com.raldanor.musicplayer.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class XMediaRemoteConfig$audioIgnoreFolder$2$invoke$$inlined$getList$1 extends TypeToken<List<? extends String>> {
}
