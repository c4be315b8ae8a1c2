/*
 * Continuation that holds the suspended state of a VideoListViewModel call: label records the
 * resume point and result holds the value passed back in. When resumed, l stores the result and
 * re-enters VideoListViewModel.loadAdsIfNeeded with null and this object.
 */
package app.home;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.VideoListViewModel", f = "VideoListViewModel.kt", l = {298, 310, 325}, m = "handleData")
public final class VideoListHandleDataContinuation extends ContinuationImpl {
    public int label;
    public final VideoListViewModel rcv$delegate;
    public Object result;
    public VideoListViewModel viewModel;

    public VideoListHandleDataContinuation(VideoListViewModel videoListViewModel, Continuation<? super VideoListHandleDataContinuation> continuation) {
        super((Continuation) continuation);
        this.rcv$delegate = videoListViewModel;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Setting the sign bit lets the called function tell that it is being resumed with this
        // continuation rather than called afresh.
        this.label |= Integer.MIN_VALUE;
        return VideoListViewModel.loadAdsIfNeeded(this.rcv$delegate, null, this);
    }
}
