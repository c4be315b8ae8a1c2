/*
 * Turns the string produced by RssUrlResolver into an RssChannel for RssParseCoroutine.
 */
package net.galrotec;

public interface RssFeedLoader {
   RssChannel loadFeed(String content);
}
