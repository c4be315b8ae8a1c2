/*
 * Stand-in for the native side of the FFmpeg module's command runner (FFmpegHandler's libraries avutil ... avformat,
 * shine and ffmpeg-handler, built for Android devices, which can't load on this machine). It is a Robolectric shadow
 * of FFmpegHandler's native methods, named in src/test/resources/robolectric.properties: the command line that
 * execute receives runs through the installed ffmpeg program, its progress and messages come back through the
 * handler's own callbacks (jniProgressCallback, msgCallback) and its exit code is the result, as ffmpeg's main returns
 * it (0 on success, 1 on an ordinary failure); stop ends the
 * running program. The libraries count as loaded when the program is installed. Files are read by path: the IoProxyHandler
 * (the native side's reader of encrypted and content sources) and the tag and info values meant for it are not used.
 */
package com.google.android.exoplayerx.ffmpeg.program;

import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler;
import com.google.android.exoplayerx.ffmpeg.convert.FFmpegHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FFmpegHandler.class, isInAndroidSdk = false)
public class ShadowFFmpegHandler {
    private static volatile Process running;

    @Implementation
    protected static void __staticInitializer__() {
        FFmpegProgram.setStatic(FFmpegHandler.class, "jniAvailable", FFmpegProgram.installed());
    }

    /** Runs params (params[0] is the program's name, "ffmpeg"): ffmpeg's exit code, 0 on success. */
    @Implementation
    protected static int execute(String[] params, IoProxyHandler ioProxy) {
        FFmpegHandler handler = FFmpegHandler.getInstance();
        List<String> command = new ArrayList<>(Arrays.asList(FFmpegProgram.FFMPEG, "-nostdin", "-hide_banner",
                "-loglevel", "error", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(params).subList(1, params.length));
        int total = (int) expectedLengthMs(params);
        List<String> messages = new ArrayList<>();
        int position = 0;
        int code;
        try {
            Process process = new ProcessBuilder(command).start();
            running = process;
            Thread errors = new Thread(() -> readLines(new BufferedReader(
                    new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)), messages));
            errors.start();
            try (BufferedReader out = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    // e.g. "out_time_us=1500000" (1.5 s written); "N/A" before the first frame
                    if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                        position = (int) Math.max(0, Long.parseLong(line.substring(12)) / 1000);
                        handler.jniProgressCallback(position, total, FFmpegHandler.STATE_RUNNING);
                    }
                }
            }
            code = process.waitFor();
            errors.join();
        } catch (Exception e) {
            messages.add(e.toString());
            code = 1;
        } finally {
            running = null;
        }
        for (String message : messages) {
            handler.msgCallback(message);
        }
        if (code == 0) {
            handler.jniProgressCallback(total, total, FFmpegHandler.STATE_FINISH);
        } else {
            handler.jniProgressCallback(position, total, FFmpegHandler.STATE_ERROR);
        }
        return code;
    }

    @Implementation
    protected static void setInfo(long dataLen, int sysCode) {
    }

    @Implementation
    protected static void setTag(String targetKey) {
    }

    @Implementation
    protected static void stop() {
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }

    private static void readLines(BufferedReader reader, List<String> into) {
        try (reader) {
            for (String line; (line = reader.readLine()) != null; ) {
                synchronized (into) {
                    into.add(line);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The length the output will have in ms: the first input's length less its -ss start, at most -t; 0 when unknown.
     * e.g. a 40 s song with "-ss 5 -t 30" gives 30000.
     */
    private static long expectedLengthMs(String[] params) {
        String input = null;
        double start = 0;
        double limit = -1;
        for (int i = 1; i + 1 < params.length; i++) {
            try {
                if ("-i".equals(params[i]) && input == null) input = params[i + 1];
                else if ("-ss".equals(params[i]) && input == null) start = Double.parseDouble(params[i + 1]);
                else if ("-t".equals(params[i]) && limit < 0) limit = Double.parseDouble(params[i + 1]);
            } catch (NumberFormatException ignored) {
            }
        }
        long length = input == null ? -1 : FFmpegProgram.durationMs(input);
        long left = length < 0 ? -1 : Math.max(0, length - (long) (start * 1000));
        if (limit >= 0) left = left < 0 ? (long) (limit * 1000) : Math.min(left, (long) (limit * 1000));
        return Math.max(0, left);
    }
}
