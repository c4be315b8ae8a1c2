/*
 * Continuation for LyricsViewState's seekTo suspend call. On resumption it stores the incoming
 * result and flags label. It then re-enters updateLyricIndex with position 0, passing itself as
 * the continuation.
 */
package app.lyric;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.lyric.AppLyricsViewState", f = "AppLyricView.kt", l = {296}, m = "seekTo")
public final class SeekToContinuation extends ContinuationImpl {
    public LyricsViewState L$0;
    public Object result;
    public int label;
    public final LyricsViewState state;

    public SeekToContinuation(LyricsViewState lyricsViewState, Continuation<? super SeekToContinuation> continuation2) {
        super(continuation2);
        this.state = lyricsViewState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, so the callee can tell it
        // apart from a first entry.
        this.label |= Integer.MIN_VALUE;
        LyricsViewState lyricsViewState = this.state;
        return lyricsViewState.updateLyricIndex(0L, this);
    }
}
