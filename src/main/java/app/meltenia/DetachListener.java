package app.meltenia;

/** Receives the progress of an audio detach: the total (duration or size) and the progress so far. */
public interface DetachListener {
    void onProgress(long duration, float progress);
}
