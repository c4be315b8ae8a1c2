/*
 * A Gson type token that captures List<String>, so JSON arrays deserialize into a typed string
 * list.
 */
package com.raldanor.dl.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ConfigModel$getRangeAlignHosts$1 extends TypeToken<List<? extends String>> {
}
