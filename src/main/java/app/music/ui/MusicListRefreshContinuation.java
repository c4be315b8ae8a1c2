/*
 * Continuation frame that resumes MusicListViewModel.refreshList after that method suspends. It
 * stores the value it is resumed with, then re-enters refreshList with this same frame.
 * cachedModel and suspendLabel keep refreshList's progress between resumptions.
 */
package app.music.ui;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.MusicListViewModel", f = "MusicListViewModel.kt", l = {312, 340}, m = "refreshList")
public final class MusicListRefreshContinuation extends ContinuationImpl {
    public MusicListViewModel cachedModel;
    public Object result;
    public int suspendLabel;
    public final MusicListViewModel viewModel;

    public MusicListRefreshContinuation(MusicListViewModel musicListViewModel, Continuation<? super MusicListRefreshContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = musicListViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks this call as a resumption rather than a fresh call, and the
        // lower bits keep the label of where to continue.
        this.suspendLabel |= Integer.MIN_VALUE;
        return MusicListViewModel.refreshList(this.viewModel, null, this);
    }
}
