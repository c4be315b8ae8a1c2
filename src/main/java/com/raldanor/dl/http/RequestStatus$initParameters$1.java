/*
 * A Gson type token that captures Map<String, String> so the generic type survives erasure at
 * runtime.
 */
package com.raldanor.dl.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class RequestStatus$initParameters$1 extends TypeToken<Map<String, ? extends String>> {
}
