package app.home;

import coroutines.d_2;

import coroutines.internal.c_2;
import coroutines.internal.e_2;

/**
 * Holds the state for resuming handleData across its three suspension points.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.VideoListViewModel", f = "VideoListViewModel.kt", l = {298, 310, 325}, m = "handleData")
public final class VideoListHandleDataContinuation extends c_2 {
    public int label;
    public final VideoListViewModel rcv$delegate;
    public Object result;
    public VideoListViewModel viewModel;

    public VideoListHandleDataContinuation(VideoListViewModel videoListViewModel, d_2<? super VideoListHandleDataContinuation> continuation) {
        super((d_2) continuation);
        this.rcv$delegate = videoListViewModel;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume, so the called function reuses
        // this frame instead of wrapping it again.
        this.label |= Integer.MIN_VALUE;
        return VideoListViewModel.loadAdsIfNeeded(this.rcv$delegate, null, this);
    }
}
