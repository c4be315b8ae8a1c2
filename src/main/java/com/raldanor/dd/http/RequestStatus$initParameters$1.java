/*
 * Gson TypeToken subclass that keeps the Map<String, ? extends String> type available for parsing
 * parameters.
 */
package com.raldanor.dd.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class RequestStatus$initParameters$1 extends TypeToken<Map<String, ? extends String>> {
}
