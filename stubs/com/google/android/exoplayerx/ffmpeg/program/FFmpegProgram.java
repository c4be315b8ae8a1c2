/*
 * Stand-in (part of the FFmpeg module's native side, see ShadowFFmpegHandler): finds the installed ffmpeg and ffprobe
 * programs (Debian's ffmpeg package, which .ci/run installs) and reads a file's length with ffprobe.
 */
package com.google.android.exoplayerx.ffmpeg.program;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

final class FFmpegProgram {
    static final String FFMPEG = "ffmpeg";
    static final String FFPROBE = "ffprobe";

    private FFmpegProgram() {
    }

    /** Whether both programs are on the PATH, as the native libraries' load tells whether the module is there. */
    static boolean installed() {
        return onPath(FFMPEG) && onPath(FFPROBE);
    }

    private static boolean onPath(String program) {
        String path = System.getenv("PATH");
        if (path == null) return false;
        for (String dir : path.split(File.pathSeparator)) {
            if (new File(dir, program).canExecute()) return true;
        }
        return false;
    }

    /** The media's length in ms as ffprobe reads it, -1 when it can't be read. */
    static long durationMs(String path) {
        try {
            Process probe = new ProcessBuilder(FFPROBE, "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream in = probe.getInputStream()) {
                out = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            return probe.waitFor() == 0 ? (long) (Double.parseDouble(out) * 1000) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Sets a static field of the module's class, as its static block would have. */
    static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
