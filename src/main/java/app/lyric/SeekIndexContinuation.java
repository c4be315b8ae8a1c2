package app.lyric;

import core.ResultKt;
import core.Unit;

import coroutines.Continuation2;

import functions.Function2;

import coroutines.internal.DebugMetadata;
import coroutines.internal.SuspendLambda;

import intrinsics.CoroutineSingletons;

import scope.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.lyric.AppLyricsViewState$seekTo$index$1", f = "AppLyricView.kt", l = {}, m = "invokeSuspend")
public final class SeekIndexContinuation extends SuspendLambda implements Function2 {
    public final LyricsViewState state;
    public final long $position;

    public SeekIndexContinuation(LyricsViewState lyricsViewState, long j, Continuation2<? super SeekIndexContinuation> continuation2) {
        super(continuation2, 2);
        this.state = lyricsViewState;
        this.$position = j;
    }

    @Override
    public final Continuation2<Unit> create(Object obj, Continuation2<?> continuation2) {
        return (Continuation2<Unit>) (Continuation2) new SeekIndexContinuation(this.state, this.$position, (Continuation2) continuation2);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SeekIndexContinuation) (Object) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LyricsViewState lyricsViewState = this.state;
        long j = this.$position;
        int index;
        // lyrics and currentPosition are read under the state's monitor, so the search sees values
        // taken together.
        synchronized (lyricsViewState) {
            index = LyricsViewState.LyricIndexSearch.find(lyricsViewState.lyrics, lyricsViewState.currentPosition, j);
        }
        // Boxed because the coroutine result is an Object.
        return new Integer(index);
    }
}
