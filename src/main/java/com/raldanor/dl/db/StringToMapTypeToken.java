/*
 * Gson type token that carries the generic Map-of-String-to-String type for parsing.
 */
package com.raldanor.dl.db;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringToMapTypeToken extends TypeToken<Map<String, ? extends String>> {
}
