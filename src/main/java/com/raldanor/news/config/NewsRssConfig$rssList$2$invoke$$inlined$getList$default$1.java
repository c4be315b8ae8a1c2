/*
 * Gson TypeToken subclass that captures List<? extends RssItem>, so the element type survives
 * erasure.
 */
package com.raldanor.news.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class NewsRssConfig$rssList$2$invoke$$inlined$getList$default$1 extends TypeToken<List<? extends RssItem>> {
}
