/*
 * Gson TypeToken subclass that records List<? extends String> so Gson can parse a list of host
 * strings.
 */
package com.raldanor.dd.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ConfigModel$getRangeAlignHosts$1 extends TypeToken<List<? extends String>> {
}
