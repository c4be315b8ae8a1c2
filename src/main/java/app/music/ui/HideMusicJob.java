package app.music.ui;

import app.compose.CommonUtilsKt;
import app.datamanager.AudioDataManager;
import app.media2.MediaUtilsKt;
import app.music.MusicController;
import app.util.UtilsKt;
import com.raldanor.musicplayer.R;
import com.raldanor.ta.database.entity.audio.AudioInfo;
import gs.x_2;
import ir.a0_2;
import ir.o_2;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Hides a single audio item. It updates the item's data, refreshes, shows a toast, drops the item
 * from playback, then notifies the view model.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.MusicListViewModel$hideMusic$1$1", f = "MusicListViewModel.kt", l = {}, m = "invokeSuspend")
public final class HideMusicJob extends i_2 implements p_2 {
    public final AudioInfo audioInfo;
    public final MusicListViewModel viewModel;

    public HideMusicJob(AudioInfo audioInfo, MusicListViewModel musicListViewModel, d_2<? super HideMusicJob> continuation) {
        super(continuation, 2);
        this.audioInfo = audioInfo;
        this.viewModel = musicListViewModel;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new HideMusicJob(this.audioInfo, this.viewModel, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((HideMusicJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // The update runs before refreshAudio, so the refresh reflects the change.
        AudioDataManager.INSTANCE.updateAudioByIds(1, this.audioInfo.audioId);
        AudioDataManager.INSTANCE.refreshAudio();
        // The toast text depends on whether the id is a video key.
        if (MediaUtilsKt.isVideoKey(this.audioInfo.audioId)) {
            UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.video_hide_toast), true);
        } else {
            UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.song_hide_toast), true);
        }
        MusicController.INSTANCE.removeAudio(this.audioInfo.audioId);
        // The callback is optional; when it is null, this step is skipped.
        vr.a_2<a0_2> function0 = this.viewModel.onRoomPlayList;
        if (function0 != null) {
            function0.invoke();
        }
        return a0_2.a;
    }
}
