package app.music.ui

import app.util.AnalyticsEvents

/** A song-menu event with the song's name. */
internal fun AnalyticsEvents.logSongEvent(act: String, name: String?) = event(act, "name" to name)

/** A fix-page event about one song: its own and its wrongly matched title/artist. */
internal fun AnalyticsEvents.logFixEvent(
    eventName: String,
    songName: String?,
    artist: String?,
    wrongSongName: String?,
    wrongArtist: String?,
    md5: String?,
    hasLyrics: String?,
) = event(
    eventName, "song_name" to songName, "singer" to artist, "wrong_song_name" to wrongSongName,
    "wrong_singer" to wrongArtist, "md5" to md5, "lyrics_have" to hasLyrics
)

/** A playlist event with the page it came from. */
internal fun AnalyticsEvents.logPlaylistEvent(eventName: String, source: String?) = event(eventName, "source" to source)

// The other event forms the song list, sleep timer and desktop-lyrics handlers send.

internal fun AnalyticsEvents.clickEvent(eventName: String, state: String, source: String) =
    event(eventName, "state" to state, "source" to source)

internal fun AnalyticsEvents.sendMusicListEvent(act: String, name: String? = null) = event(act, "name" to name)

internal fun AnalyticsEvents.sendBriteViaEvent(act: String) = event(act)

internal fun AnalyticsEvents.logSourceEvent(act: String, source: String?) = event(act, "source" to source)

internal fun AnalyticsEvents.logSongMore(act: String, source: String?) = event(act, "source" to source)

internal fun AnalyticsEvents.logNamedEvent(eventName: String) = event(eventName)

/** A sleep-timer event: its length in ms and whether music was playing ("1") or not. */
internal fun AnalyticsEvents.logTimedEvent(act: String, duration: Long, playState: String) =
    event(act, "d1" to duration, "play_state" to playState)

internal fun AnalyticsEvents.logSleepTimer(act: String, source: String?, d1: Long, play_state: String) =
    event(act, "source" to source, "d1" to d1, "play_state" to play_state)

/** The sleep timer ran out ("1": at the end of a song) at the given position (-1 none). */
internal fun AnalyticsEvents.reportSleepTimer(eventName: String, isFinish: String, position: Long) =
    event(eventName, "is_finish" to isFinish, "position" to position)

/** A toast of this text; show is the callers' name for the short-toast flag. */
internal fun String.toast(show: Boolean) = app.util.toast(this, show)

/** The lyrics search's "lyrics applied" event: the song's own names, what was searched, the lyrics. */
internal fun AnalyticsEvents.logEventWithParams(
    eventName: String,
    title: String,
    songName: String,
    artist: String,
    album: String,
    searchName: String,
    searchSinger: String,
    lyrics: String,
    md5: String,
) = event(
    eventName, "title" to title, "song_name" to songName, "singer" to artist, "album" to album,
    "search_name" to searchName, "search_singer" to searchSinger, "lyrics" to lyrics, "md5" to md5
)
