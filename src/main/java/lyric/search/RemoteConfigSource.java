package lyric.search;

import coroutines.Continuation2;

/**
 * fetch is a suspending call with a trailing continuation, and it yields a String.
 */
public interface RemoteConfigSource {
   String getSource();

   Object fetch(String query, String param, Continuation2<? super String> continuation);
}
