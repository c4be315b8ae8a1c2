/*
 * Gson TypeToken subclass that keeps the Map<String, ? extends String> type available to Gson at
 * runtime.
 */
package com.raldanor.base.config.base;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class AbsRemoteConfig$getMap$1$1 extends TypeToken<Map<String, ? extends String>> {
}
