/*
 * Keeps a fixed, ordered set of named lyric sources per song and, on search, tries only those
 * named in the current DynamicLyricsSearchConfig, returning the first non-empty lyrics. Search
 * gives up with an empty string when the feature is off, the network is down, no listed source is
 * present, or every source returns nothing.
 */
package lyrics

import app.audio.model.AudioLyricsInfo
import app.compose.logInfoIfEnabled
import app.config.DynamicLyricsSearchConfig
import app.util.NetworkMonitor
import com.raldanor.ta.database.entity.audio.AudioInfo
import lyric.search.MSXSearchWrapper
import lyric.search.RemoteConfigSource

internal class DynamicLyricsSearch(
  audioInfo: AudioInfo,
  lyricsInfo: AudioLyricsInfo? = null,
  musixEnabled: Boolean = false
) {
  /**
   * Insertion order is kept, so sources are tried in the order they were added.
   */
  private val searchers: MutableMap<String, RemoteConfigSource> = LinkedHashMap()

  init {
    // A missing lyricsInfo counts as status 0, so the musix source is added unless a nonzero
    // status is stored.
    val status: Int = lyricsInfo?.musixSearchLyricsStatus ?: 0
    if (status == 0) {
      this.searchers["musix"] = MSXSearchWrapper(audioInfo, musixEnabled)
    }
  }

  suspend fun search(title: String, artist: String): String {
    val state: DynamicLyricsSearchConfig = this.state.value
    if (
      !state.enabled
      || !NetworkMonitor.isNetworkAvailable()
    ) {
      val mess: String = "autoSearchSwitch:"+state.enabled + " network_state:"+NetworkMonitor.isNetworkAvailable()
      logInfoIfEnabled(mess, "search_lyric")
      return ""
    }
    val platformString: String = state.dynamicPlatform
    // The configured platform names are split on separatorRegex and compared as exact keys.
    val platformList: List<String> = LyricsAutoSearch.Companion.separatorRegex.split(platformString)
    val filteredSearchers: MutableMap<String, RemoteConfigSource> = LinkedHashMap()
    for ((key, value) in this.searchers) {
      if ((key in platformList)) {
        filteredSearchers[key] = value
      }
    }
    if (filteredSearchers.isEmpty()) {
      return ""
    }
    val iterator: Iterator<RemoteConfigSource> = filteredSearchers.values.iterator()
    var lyrics: String
    // Tries sources in order until one returns text; exceptions from fetch are not caught here and
    // reach the caller.
    do {
      lyrics = ""
      if (iterator.hasNext()) {
        lyrics = iterator.next().fetch(title, artist)
      } else {
        return ""
      }
    } while (lyrics.isEmpty())
    return lyrics
  }

  /**
   * The config is created on first use of search by the shared factory and kept afterwards.
   */
  private val state: Lazy<DynamicLyricsSearchConfig> = lazy(LyricSearchStateFactory.Companion.instance)
}
