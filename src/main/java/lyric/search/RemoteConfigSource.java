/*
 * Named source that fetches a string for a query and parameter.
 */
package lyric.search;

import kotlin.coroutines.Continuation;

public interface RemoteConfigSource {
   String getSource();

   Object fetch(String query, String param, Continuation<? super String> continuation);
}
