/*
 * Gson TypeToken subclass that gives Gson the Map<String, ? extends String> type for turning a
 * string into a map.
 */
package com.raldanor.dd.db;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapDataConverter$stringToMap$1 extends TypeToken<Map<String, ? extends String>> {
}
