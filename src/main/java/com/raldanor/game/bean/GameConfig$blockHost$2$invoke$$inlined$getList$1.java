/*
 * Gson TypeToken subclass that records List<? extends String> so Gson can deserialize a list of
 * host strings.
 */
package com.raldanor.game.bean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GameConfig$blockHost$2$invoke$$inlined$getList$1 extends TypeToken<List<? extends String>> {
}
