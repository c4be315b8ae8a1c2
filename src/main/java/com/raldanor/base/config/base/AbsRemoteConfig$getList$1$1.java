/*
 * Gson TypeToken subclass that records List<Object> as the runtime target type for Gson.
 */
package com.raldanor.base.config.base;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AbsRemoteConfig$getList$1$1 extends TypeToken<List<Object>> {
}
