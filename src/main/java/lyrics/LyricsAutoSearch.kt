/*
 * Finds lyrics for a title and singer by building an ordered list of sources from
 * LyricsScriptConfig and asking each in turn on the IO dispatcher. Entries that carry both a URL
 * and a script become script-driven searchers; the rest are chosen by platform name. The first
 * non-empty answer wins, and the total outcome and elapsed time are reported through
 * LyricsAnalytics.
 */
package lyrics

import app.compose.decryptString
import app.compose.logInfoIfEnabled
import app.config.LyricsScriptConfig
import app.gardavan.SearchJsConfig
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.config.SSBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyric.search.GeniusSearch
import lyric.search.GoogleSearch
import lyric.search.LetrasSource
import lyric.search.LrclibSource
import lyric.search.LrcqSource
import lyric.search.MintSource
import lyric.search.RemoteConfigSource
import lyric.search.ScriptAutoSearch

internal class LyricsAutoSearch {
  /**
   * Returns (source name, lyrics); both are empty when no source finds anything.
   */
  suspend fun autoSearch(title: String, singer: String): kotlin.Pair<String, String> {
    return withContext(Dispatchers.IO) {
      val time: Long = System.currentTimeMillis()
      val config: LyricsScriptConfig = LyricsScriptConfig()
      val searchers: MutableList<RemoteConfigSource> = java.util.ArrayList<RemoteConfigSource>()
      val lyricsList: List<SSBean> = config.lyricsList
      var i: Int = 0
      val size: Int = lyricsList.size
      while (i < size) {
        val bean: SSBean = lyricsList.get(i)
        val platform: String? = bean.platform
        var website: String? = bean.url
        val res: String? = bean.res
        var searcher: RemoteConfigSource? = null
        // Entries without a platform name are skipped.
        if (!(platform.isNullOrEmpty())) {
          if (!website.isNullOrEmpty() && !res.isNullOrEmpty()) {
            // For google the configured URL is replaced with a search URL built from the saved
            // locale, keeping the {name} placeholder for the searcher to fill.
            if (platform == "google") {
              website = "https://www.google.com/search?q={name}&hl=" + MusicLyricsSave.getLocale().getLanguage() + "-" + MusicLyricsSave.getLocale().getCountry() + "&gbv=1"
            }
            searcher = ScriptAutoSearch(
              SearchJsConfig(
                platform,
                website,
                config.baseRes.decryptString(),
                res.decryptString()
              )
            )
          } else {
            // Without both URL and script, the platform name picks a built-in source; an unknown
            // name gives no searcher and the entry is dropped.
            when (platform) {
              "lrcq" -> searcher = LrcqSource(website)
              "lrclib" -> searcher = LrclibSource(website)
              "genius" -> searcher = GeniusSearch(website)
              "letras" -> searcher = LetrasSource(website)
              "google" -> searcher = GoogleSearch()
              "mint" -> searcher = MintSource()
            }
          }
          if (searcher != null) {
            searchers.add(searcher)
          }
        }
        i++
      }
      // Bracketed parts are removed without trimming: "Song (Live) [Remix]" becomes "Song  " with
      // two trailing spaces.
      val t: String = LyricsAnalytics.stripBrackets(title)
      val s: String = LyricsAnalytics.stripBrackets(singer)
      val mess: String = t + " -" + s
      logInfoIfEnabled(mess, "search_lyric")
      var content: String = ""
      var result: String = ""
      for (searcher in searchers) {
        // A failing source counts as an empty result so the next one is tried, while cancellation
        // is rethrown so the coroutine can still be cancelled.
        content = try {
          searcher.fetch(t, s)
        } catch (e: CancellationException) {
          throw e
        } catch (ignored: Throwable) {
          ""
        }
        if (!content.isEmpty()) {
          result = searcher.source
          break
        }
      }
      val cost: Long = System.currentTimeMillis() - time
      // Reported under the platform "total" with an empty fail reason; the cost covers building
      // the sources and every attempt.
      LyricsAnalytics.reportParseResult("total", t, s, !(content.isEmpty()), "", cost)
      kotlin.Pair(result, content)
    }
  }

  object LyricsAnalytics {
    /**
     * The lazy [\s\S]*? removes each bracketed span separately, even across line breaks; opening
     * and closing brackets need not be of the same kind, so "(a]" is removed too.
     */
    fun stripBrackets(str: String): String = bracketRegex.replace(str, "")

    fun reportParseResult(
      source: String,
      songName: String,
      artistName: String,
      isLyricFound: Boolean,
      failReason: String,
      successDurationMs: Long
    ) {
      AnalyticsEvents.logEvent2(
        "lyrics_parse",
        kotlin.Pair("platform", source),
        kotlin.Pair("suc", if (isLyricFound) "1" else "0"),
        kotlin.Pair("msg", failReason),
        kotlin.Pair("title", songName),
        kotlin.Pair("singer", artistName),
        kotlin.Pair("cost", successDurationMs.toString())
      )
    }
  }

  companion object {
    /**
     * Also used by DynamicLyricsSearch to split its platform list.
     */
    val separatorRegex: kotlin.text.Regex = kotlin.text.Regex("[,,]")
    val bracketRegex: kotlin.text.Regex = kotlin.text.Regex("[((<\u300a\u3010\\[][\\s\\S]*?[))>\u300b\u3011\\]]")
  }
}
