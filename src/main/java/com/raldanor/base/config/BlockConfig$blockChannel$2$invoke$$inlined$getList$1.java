/*
 * Gson TypeToken subclass that records List<? extends String> so Gson can deserialize a string
 * list.
 */
package com.raldanor.base.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BlockConfig$blockChannel$2$invoke$$inlined$getList$1 extends TypeToken<List<? extends String>> {
}
