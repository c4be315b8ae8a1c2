package app.surface;

/** Hears the lifecycle of a video surface (a QtSurfaceProvider lays the video out on it). */
public interface SurfaceCallback {
    void onSurfaceCreated();

    void onSurfaceChanged();

    void onSurfaceDestroyed();
}
