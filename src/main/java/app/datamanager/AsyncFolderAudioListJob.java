package app.datamanager;

import app.audio.model.MultiAudioFolder;
import media.RefreshState;
import requests.RequestsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$asyncFolderAudioList$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class AsyncFolderAudioListJob extends or.i_2 implements vr.p_2 {
    public final MultiAudioFolder $folder;

    public AsyncFolderAudioListJob(MultiAudioFolder multiAudioFolder, mr.d_2<? super AsyncFolderAudioListJob> continuation) {
        super(continuation, 2);
        this.$folder = multiAudioFolder;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new AsyncFolderAudioListJob(this.$folder, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AsyncFolderAudioListJob) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        ir.q_2 lazy;
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        lazy = AudioDataManager.folderStatusMap;
        Map map = (Map) lazy.getValue();
        MultiAudioFolder multiAudioFolder = this.$folder;
        Object liveData = map.get(multiAudioFolder);
        // On first use for this folder, creates the entry and stores it in the map.
        if (liveData == null) {
            liveData = new ManagedPlaylistLiveData(multiAudioFolder);
            map.put(multiAudioFolder, liveData);
        }
        ((androidx.lifecycle.b0_2) liveData).l(RefreshState.REFRESHING);
        // Folder data is refreshed both before and after the per-name requests, so observers get
        // the list at both points.
        AudioDataManager.refreshFolderLiveData(audioDataManager, this.$folder);
        // names must be an ArrayList or this cast fails. An empty list sends no requests.
        Iterator iterator = ((ArrayList<String>) this.$folder.names).iterator();
        while (iterator.hasNext()) {
            RequestsKt.createRequest(AudioDataManager.audioRepository, (String) iterator.next(), false);
        }
        AudioDataManager.refreshFolderLiveData(AudioDataManager.INSTANCE, this.$folder);
        // Looks the entry up again instead of reusing the earlier one, so DONE goes to whatever
        // entry the map holds now. A missing entry is recreated.
        Map map2 = (Map) AudioDataManager.folderStatusMap.getValue();
        Object doneLiveData = map2.get(this.$folder);
        if (doneLiveData == null) {
            doneLiveData = new ManagedPlaylistLiveData(this.$folder);
            map2.put(this.$folder, doneLiveData);
        }
        ((androidx.lifecycle.b0_2) doneLiveData).l(RefreshState.DONE);
        return ir.a0_2.a;
    }
}
