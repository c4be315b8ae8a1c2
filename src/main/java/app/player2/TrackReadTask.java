/*
 * Runnable that asks a MediaTracks reader for its audio and then its subtitle tracks, discarding
 * both results.
 */
package app.player2;

public final class TrackReadTask implements Runnable
{
    public final MediaTracks reader;
    
    public TrackReadTask(MediaTracks tracks)
    {
        this.reader = tracks;
    }
    
    @Override
    public void run()
    {
        this.reader.getAudioTracks();
        this.reader.getSubtitleTracks();
    }
}
