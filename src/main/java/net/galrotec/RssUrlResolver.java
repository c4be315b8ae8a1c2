/*
 * Maps a URL to the string that RssParseCoroutine hands to RssFeedLoader.loadFeed.
 */
package net.galrotec;

public interface RssUrlResolver {
   String resolveUrl(String url);
}
