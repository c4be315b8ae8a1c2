package com.zalladex.activation.core.utils;

import com.google.gson.reflect.TypeToken;

/**
 * 给Gson用的。
 */
public final class NetUtilsFromJsonType extends TypeToken<Object> {
}
