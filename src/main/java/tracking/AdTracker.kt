package tracking

/**
 * Tracks ad events: a session per tracked ad, ended all at once, and single events reported.
 * AdCheckHelper is the one tracker and keeps no tracks.
 */
interface AdTracker {
    fun track(type: Int, id: Int): TrackSession

    fun endTracks()

    fun report(event: TrackEvent)
}

/** One tracked ad. */
interface TrackSession

/** A session that records nothing. */
class NoopTrackSession : TrackSession

/** An ad event handed to [AdTracker.report]. */
class TrackEvent
