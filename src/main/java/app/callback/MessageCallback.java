package app.callback;

/** FFmpeg progress callbacks of an audio detach (AudioDetacher). */
public interface MessageCallback extends progress.ProgressListener {
}
