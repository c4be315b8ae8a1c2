package app.meltenia;

/** The name the chunk uploader's detach listener is declared under; the same callback as DetachListener. */
public interface ProgressListener extends DetachListener {
}
