package notification;

import com.raldanor.musicplayer.entity.MusicPlayInfo;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * What the player reports to the app side (MusicClient): status codes with the current track,
 * progress, visualizer frames and buffering.
 */
public interface MusicServiceCallback {
    void onWaveform(byte[] data);

    void onFft(byte[] data);

    void notifyPlayInfo(int playerStatus, MusicPlayInfo musicPlayInfo);

    void setProgress(long progress);

    void toggleNotification(boolean show);

    MutableStateFlow<MusicPlayInfo> getPlayInfoFlow();

    void onSeek();

    void setPlaying(boolean isPlaying);

    void onError();

    void onBufferStart();

    void onBufferEnd();
}
