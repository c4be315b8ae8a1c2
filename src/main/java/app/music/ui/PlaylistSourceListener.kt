/*
 * Forwards a file id as a batch-page event, except for RoomPlayList sources, which ignore it.
 */
package app.music.ui

class PlaylistSourceListener(
    private val sourceType: PlaylistSource,
    private val eventSink: EventBus
) : (String) -> Unit {
    override fun invoke(fileId: String) {
        if (sourceType != PlaylistSource.RoomPlayList) {
            eventSink.dispatch(PlaylistEvent.ToMusicBatchPage(fileId))
        }
    }
}
