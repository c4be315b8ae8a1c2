/*
 * Finds the lyric line index for a seek position. invokeSuspend locks the LyricsViewState and
 * passes its lyrics, its current position and the target position to LyricIndexSearch.find, then
 * returns the index boxed as an Integer. create copies the state and position into a new instance,
 * and invoke runs create and then invokeSuspend.
 */
package app.lyric;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.lyric.AppLyricsViewState$seekTo$index$1", f = "AppLyricView.kt", l = {}, m = "invokeSuspend")
public final class SeekIndexContinuation extends SuspendLambda implements Function2 {
    public final LyricsViewState state;
    public final long $position;

    public SeekIndexContinuation(LyricsViewState lyricsViewState, long j, Continuation<? super SeekIndexContinuation> continuation2) {
        super(2, continuation2);
        this.state = lyricsViewState;
        this.$position = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        // The scope argument is dropped; only the state and position carry over to the new
        // instance.
        return (Continuation<Unit>) (Continuation) new SeekIndexContinuation(this.state, this.$position, (Continuation) continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SeekIndexContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LyricsViewState lyricsViewState = this.state;
        long j = this.$position;
        int index;
        // Holding the state's monitor means lyrics and currentPosition are read together, with no
        // interleaving from other code that synchronizes on the same state object.
        synchronized (lyricsViewState) {
            index = LyricsViewState.LyricIndexSearch.find(lyricsViewState.lyrics, lyricsViewState.currentPosition, j);
        }
        return new Integer(index);
    }
}
