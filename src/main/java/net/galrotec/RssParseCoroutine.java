/*
 * Coroutine body that resolves a URL through the parser's urlResolver and hands the resulting
 * string to its feedLoader. It then logs a summary line under the tag "rssParser" and returns the
 * channel, which may be null. It runs without suspending. invoke copies it through h with the new
 * continuation and runs l on the copy.
 */
package net.galrotec;

import app.compose.CommonUtilsKt;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
   c = "com.raldanor.news.parser.rss.RssParser$parseRss$2",
   f = "RssParser.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RssParseCoroutine extends SuspendLambda implements Function2 {
   public final RssParser2 parser;
   public final String url;

   public RssParseCoroutine(RssParser2 parser, String url, Continuation<? super RssParseCoroutine> continuation) {
      super(2, continuation);
      this.parser = parser;
      this.url = url;
   }

   @Override
   public final Continuation<Unit> h(Object value, Continuation<?> continuation) {
      return (Continuation<Unit>) (Continuation) (new RssParseCoroutine(this.parser, this.url, (Continuation) continuation));
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RssParseCoroutine) (Object) this.h((CoroutineScope) scope, (Continuation) continuation)).l(Unit.INSTANCE);
   }

   @Override
   public final Object l(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      RssParser2 rssParser = this.parser;
      // Data path: url goes to resolveUrl, and the returned string goes to loadFeed; both run on
      // the calling thread.
      RssChannel channel = rssParser.feedLoader.loadFeed(rssParser.urlResolver.resolveUrl(this.url));
      StringBuilder builder = new StringBuilder("url: ");
      builder.append(this.url);
      builder.append(", size: ");
      List<RssItem> items;
      Integer size;
      // A null channel or a null item list both give a null size, which the builder appends as
      // "null".
      if(channel != null && (items = channel.items) != null) {
         size = Integer.valueOf(items.size());
      } else {
         size = null;
      }

      builder.append(size);
      builder.append(" firstItem: ");
      List<RssItem> channelItems;
      if(channel != null) {
         channelItems = channel.items;
      } else {
         channelItems = null;
      }

      RssItem firstItem;
      // For a null channel and url "x", the logged line reads "url: x, size: null firstItem:
      // null".
      if(channelItems != null) {
         firstItem = CollectionsKt.H0(channelItems);
      } else {
         firstItem = null;
      }

      builder.append(firstItem);
      CommonUtilsKt.logInfoIfEnabled(builder.toString(), "rssParser");
      // The channel is returned unchanged; the log line is only a side effect.
      return channel;
   }
}
