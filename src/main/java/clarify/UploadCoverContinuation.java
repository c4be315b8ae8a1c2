/*
 * Continuation frame that resumes a suspended CoverClarifyViewModel call. l saves the resumed
 * value in result, sets the sign bit of label and re-enters resolveCoverUrl$default with null
 * arguments and this frame. The callee can then continue from its stored label rather than start
 * over.
 */
package clarify;

/* compiled from: CoverClarifyViewModel.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.clarify.CoverClarifyViewModel", f = "CoverClarifyViewModel.kt", l = 137, m = "uploadCover")
public final class UploadCoverContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final CoverClarifyViewModel viewModel;

    public UploadCoverContinuation(CoverClarifyViewModel coverClarifyViewModel, kotlin.coroutines.Continuation<? super UploadCoverContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = coverClarifyViewModel;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // sign bit marks the label as a resumed call
        this.label |= Integer.MIN_VALUE;
        return CoverClarifyViewModel.resolveCoverUrl$default(this.viewModel, null, null, this);
    }
}
