/*
 * Trims a time range from a media file by building an FFmpeg argument array and running it through
 * FFmpegInvoker, with "cut_video" start and result events around each accepted run. cut first
 * refuses a busy FFmpeg and empty paths. For an encrypted input whose index reports added audio,
 * it decrypts that audio to a side file before running. It then runs the command, deletes the side
 * file, renames the output where needed and wraps the outcome in a CutResult.
 */
package videocut;

import android.content.Context;
import android.os.SystemClock;

import app.ads.CommonUtils;
import app.decrypt.EncryptVideoUtil;
import app.log.FileUtils;
import app.log.Logger2;
import analytics.EventBuilder;
import app.misc.MiscUtils;

import com.raldanor.ry.encrypt.EncryptIndex;

import cutter.CutProgressListener;
import progress.ProgressListener;

import java.io.File;

public final class FFmpegCutTask extends CutTask {
    /**
     * Passed to FFmpegInvoker.execute on every run; the constructor's CutProgressListener is
     * stored through this wider type.
     */
    public final ProgressListener progressListener;
    public int duration;
    /**
     * Null for unencrypted input. Both result events read this field, so it is reset at the start
     * of each accepted call.
     */
    public EncryptIndex encryptIndex;

    public FFmpegCutTask(CutProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final long getDuration() {
        return this.duration;
    }

    @Override
    public final CutResult cut(Context context, String videoPath, int start, int duration, String resultPath) {
        // This check comes before any state change or event. A busy rejection therefore sends
        // nothing and returns -7, with zero used time and the "FFmpeg is running" text in its
        // message.
        if (FFmpegInvoker.isTaskRunning()) {
            setErrorFromCode(-7, "");
            return makeResult(-7, 0L);
        }
        this.duration = duration;
        // Cleared so that the empty-path result event reports is_encrypt 0 instead of the previous
        // run's index.
        this.encryptIndex = null;
        EventBuilder startEvent = EventBuilder.event("cut_video");
        startEvent.put("type", "start");
        startEvent.put("source_path", videoPath);
        startEvent.put("result_path", resultPath);
        startEvent.put("start_time", start + "");
        startEvent.put("duration", duration + "");
        startEvent.put("suffix", FileUtils.getFileExtension(videoPath));
        startEvent.send();
        ProgressListener listener = this.progressListener;
        CutResult result;
        // The start event has already gone out, so an empty-path call reports both start and
        // result. Its -1 result skips makeResult, which leaves errorMessage untouched, and falls
        // through to the shared result event.
        if (MiscUtils.isNullOrEmpty(videoPath) || MiscUtils.isNullOrEmpty(resultPath)) {
            result = new CutResult(-1, "File path empty! videoPath=" + videoPath + ",resultPath=" + resultPath, 0L);
        } else {
            FileUtils.deleteFileIfExists(resultPath);
            long startTime = SystemClock.elapsedRealtime();
            EncryptIndex encryptIndex = !EncryptVideoUtil.isEncryptedVideo(context, videoPath) ? null : EncryptVideoUtil.readEncryptIndex(context, videoPath);
            this.encryptIndex = encryptIndex;
            String audioPath = "";
            // Only added audio needs decryption. Its side file is the result path plus a suffix,
            // so "/o/cut.mp4" gives "/o/cut.mp4_audio.m4a"; any stale copy is deleted first.
            if (encryptIndex != null && encryptIndex.getAudioAddLen() > 0) {
                audioPath = resultPath + "_audio.m4a";
                FileUtils.deleteFileIfExists(audioPath);
                // On decryption failure the method returns -5 here, after sending its own result
                // event with the same fields. The shared event at the end is therefore skipped
                // rather than sent twice.
                if (!CommonUtils.decryptMediaFile(context, this.encryptIndex, videoPath, audioPath)) {
                    long usedTime = SystemClock.elapsedRealtime() - startTime;
                    setErrorFromCode(-5, "");
                    result = makeResult(-5, usedTime);
                    CutResult cutVideo = result;
                    EventBuilder failEvent = EventBuilder.event("cut_video");
                    failEvent.put("type", "result");
                    failEvent.put("status", String.valueOf(cutVideo.statusCode));
                    failEvent.put("msg", cutVideo.statusMsg);
                    failEvent.put("used_time", String.valueOf(cutVideo.usedTime));
                    failEvent.put("source_path", videoPath);
                    failEvent.put("result_path", resultPath);
                    failEvent.put("start_time", start + "");
                    failEvent.put("duration", duration + "");
                    failEvent.put("suffix", FileUtils.getFileExtension(videoPath));
                    failEvent.put("is_encrypt", this.encryptIndex != null ? "1" : "0");
                    failEvent.put("encrypt_video_len", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getVideoLen()) : "0");
                    failEvent.put("encrypt_encrypt_len", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getEncryptVideoLen()) : "0");
                    failEvent.put("encrypt_audio_len", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getAudioAddLen()) : "0");
                    failEvent.put("encrypt_app_version", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getAppVersion()) : "");
                    failEvent.put("encrypt_app_name", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getAppName()) : "");
                    failEvent.put("encrypt_video_source", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getVideoSource()) : "");
                    failEvent.put("encrypt_video_id", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getVideoId()) : "");
                    failEvent.put("encrypt_version", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getEncryptVersion()) : "");
                    failEvent.send();
                    return result;
                }
            }
            String rawSuffix = FileUtils.getFileExtension(videoPath);
            // A FLAC input in any letter case, or an empty extension, is treated as audio and
            // given an mp3 output.
            boolean isAudio = rawSuffix.toLowerCase().equals("flac") || rawSuffix.equals("");
            if (isAudio) {
                rawSuffix = "mp3";
            }
            // suffix holds resultPath up to its last dot, or the whole path when it has no dot.
            String suffix = resultPath.contains(".") ? resultPath.substring(0, resultPath.lastIndexOf(".")) : resultPath;
            // Examples: "a.mp4" to "/o/c.mov" keeps "/o/c.mov". "a.mp4" to "/o/c" writes
            // "/o/c.mp4" and renames it later. "s.flac" to "/o/c.flac" writes "/o/c.mp3", which is
            // kept.
            String outputPath = (!resultPath.contains(".") || isAudio) ? suffix + "." + rawSuffix : resultPath;
            FileUtils.deleteFileIfExists(outputPath);
            // Four extra arguments feed the separately decrypted audio track as a second input
            int extraElements = !MiscUtils.isNullOrEmpty(audioPath) ? 4 : 0;
            // The array has thirteen entries without audio. With audio, indices 6 to 9 hold the
            // second input and every later index shifts by extraElements, giving seventeen.
            String[] cmds = new String[extraElements + 13];
            cmds[0] = "ffmpeg";
            // Placing -ss and -accurate_seek before -i makes them input options, so FFmpeg seeks
            // the input to the start position.
            cmds[1] = "-ss";
            cmds[2] = String.valueOf(start);
            cmds[3] = "-accurate_seek";
            cmds[4] = "-i";
            cmds[5] = videoPath;
            if (!MiscUtils.isNullOrEmpty(audioPath)) {
                // Input options apply only to the next -i, so the decrypted audio repeats -ss to
                // begin at the same position.
                cmds[6] = "-ss";
                cmds[7] = String.valueOf(start);
                cmds[8] = "-i";
                cmds[9] = audioPath;
            }
            // start and duration are bare integers, which FFmpeg reads as seconds.
            cmds[extraElements + 6] = "-t";
            cmds[extraElements + 7] = String.valueOf(duration);
            // Audio output is re-encoded to MP3 with libshine; all other output is stream-copied
            // without re-encoding.
            if (isAudio) {
                cmds[extraElements + 8] = "-acodec";
                cmds[extraElements + 9] = "libshine";
            } else {
                cmds[extraElements + 8] = "-codec";
                cmds[extraElements + 9] = "copy";
            }
            cmds[extraElements + 10] = "-avoid_negative_ts";
            cmds[extraElements + 11] = "1";
            cmds[extraElements + 12] = outputPath;
            CutResult failure = null;
            int ret = 0;
            // Any exception, including a reflection failure when the handler class is absent,
            // becomes a -4 result that carries the stack-trace text and zero used time.
            try {
                ret = FFmpegInvoker.execute(context, listener, cmds);
            } catch (Exception ex) {
                String errorMsg = Logger2.stackTraceToString(ex);
                failure = new CutResult(-4, errorMsg, 0L);
            } finally {
                // This runs even after an exception. It removes the audio side file, then renames
                // outputPath to resultPath for non-audio runs whose two paths differ; a failed
                // rename is only logged.
                FileUtils.deleteFileIfExists(audioPath);
                if (!resultPath.equals(outputPath) && !isAudio && !new File(outputPath).renameTo(new File(resultPath))) {
                    Logger2.logError("FFmpegCutVideo", "rename fail! outputPath=" + outputPath + "--srcPath=" + resultPath);
                }
            }
            if (failure != null) {
                result = failure;
            } else {
                // An FFmpeg return of 0 becomes status 1; its exit code on failure (1, as a rule) becomes
                // -99, as in makeResult, and a negative code passes through unchanged.
                int status = ret == 0 ? 1 : ret > 0 ? -99 : ret;
                long usedTime2 = SystemClock.elapsedRealtime() - startTime;
                // Once a rename succeeds, outputPath no longer exists, so resultPath is reported;
                // mp3 output keeps its own path. This constructor also sets statusMsg to "ok !".
                result = new CutResult(status, new File(outputPath).exists() ? outputPath : resultPath, usedTime2, 0);
            }
        }
        // Shared result event for the empty-path, exception and completed-run paths. Its encrypt
        // fields fall back to "0" or empty text when encryptIndex is null.
        CutResult cutVideo2 = result;
        EventBuilder resultEvent = EventBuilder.event("cut_video");
        resultEvent.put("type", "result");
        resultEvent.put("status", String.valueOf(cutVideo2.statusCode));
        resultEvent.put("msg", cutVideo2.statusMsg);
        resultEvent.put("used_time", String.valueOf(cutVideo2.usedTime));
        resultEvent.put("source_path", videoPath);
        resultEvent.put("result_path", resultPath);
        resultEvent.put("start_time", start + "");
        resultEvent.put("duration", duration + "");
        resultEvent.put("suffix", FileUtils.getFileExtension(videoPath));
        resultEvent.put("is_encrypt", this.encryptIndex != null ? "1" : "0");
        resultEvent.put("encrypt_video_len", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getVideoLen()) : "0");
        resultEvent.put("encrypt_encrypt_len", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getEncryptVideoLen()) : "0");
        resultEvent.put("encrypt_audio_len", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getAudioAddLen()) : "0");
        resultEvent.put("encrypt_app_version", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getAppVersion()) : "");
        resultEvent.put("encrypt_app_name", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getAppName()) : "");
        resultEvent.put("encrypt_video_source", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getVideoSource()) : "");
        resultEvent.put("encrypt_video_id", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getVideoId()) : "");
        resultEvent.put("encrypt_version", this.encryptIndex != null ? String.valueOf(this.encryptIndex.getEncryptVersion()) : "");
        resultEvent.send();
        return result;
    }
}
