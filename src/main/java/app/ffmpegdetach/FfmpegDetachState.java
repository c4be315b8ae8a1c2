package app.ffmpegdetach;

import android.content.Context;

import analytics.EventBuilder;
import app.log.FileUtils;
import app.media4.FfmpegInfo;
import app.meltenia.DetachResult;
import com.raldanor.ry.encrypt.EncryptIndex;

/**
 * State of the FFmpeg detach run in progress (AudioDetacher runs one at a time), read by its result
 * event. The same fields stand in app.util2.ComposeUtils's companion, where R8 merged them with
 * Compose helpers.
 */
public final class FfmpegDetachState {
    public static FfmpegInfo logSink;
    public static String logTag = "";
    public static EncryptIndex encryptIndex;
    /** Set when cancel() released FFmpeg during the run. */
    public static boolean debugEnabled;
    /** FFmpeg's last message; read when buildResult builds a failure message. */
    public static String errMsg = "";

    /** Only 0 maps to success code 1; -5 and -9 pass through and any other code becomes -99. */
    public static DetachResult buildResult(int code, long time) {
        if (code == 0) {
            return new DetachResult(1, "execute success", time);
        }
        int resultCode = (code == -5 || code == -9) ? code : -99;
        return new DetachResult(resultCode, "execute fail, errCode=" + code + "--errMsg=" + errMsg, time);
    }

    /** The "audio_detach" start event; [coreType] 1 is the MediaExtractor route, 2 FFmpeg. */
    public static void reportStart(Context context, String sourcePath, String targetPath, int coreType) {
        EventBuilder event = EventBuilder.event("audio_detach");
        event.put("type", "start");
        event.put("source_path", sourcePath);
        event.put("result_path", targetPath);
        event.put("available_memory_size", String.valueOf(FileUtils.getAvailableExternalStorageMb()));
        event.put("extend_memory_path", FileUtils.getExternalSdCardPath(context));
        event.put("suffix", FileUtils.getFileExtension(sourcePath));
        event.put("core_type", String.valueOf(coreType));
        event.send();
    }
}
