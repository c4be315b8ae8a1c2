/*
 * Pairs an HttpFetcher as URL resolver with an RssParser as feed loader; RssParseCoroutine reads
 * both fields.
 */
package net.galrotec;

public final class RssParser2 {
   public final RssFeedLoader feedLoader;
   public final RssUrlResolver urlResolver;

   public RssParser2() {
      HttpFetcher fetcher = new HttpFetcher();
      RssParser rssParser = new RssParser();
      this.urlResolver = fetcher;
      this.feedLoader = rssParser;
   }
}
