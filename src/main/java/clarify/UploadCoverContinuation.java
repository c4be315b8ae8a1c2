package clarify;

/* compiled from: CoverClarifyViewModel.kt */
@or.e_2(c = "com.raldanor.musicplayer.ui.clarify.CoverClarifyViewModel", f = "CoverClarifyViewModel.kt", l = 137, m = "uploadCover")
public final class UploadCoverContinuation extends or.c_2 {
    /**
     * Apart from result, this is the only field changed here. Its sign bit is set on every resume.
     */
    public int label;
    public Object result;
    public final CoverClarifyViewModel viewModel;

    public UploadCoverContinuation(CoverClarifyViewModel coverClarifyViewModel, mr.d_2<? super UploadCoverContinuation> continuation) {
        super((mr.d_2) continuation);
        this.viewModel = coverClarifyViewModel;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // sign bit marks the label as a resumed call
        this.label |= Integer.MIN_VALUE;
        // This object is passed back so the call can read the stored result and the flagged label.
        return CoverClarifyViewModel.resolveCoverUrl$default(this.viewModel, null, null, this);
    }
}
