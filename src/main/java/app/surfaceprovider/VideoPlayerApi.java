package app.surfaceprovider;

/** A core whose video surface a QtSurfaceProvider lays out (a NativeMediaPlayer). */
public interface VideoPlayerApi {
}
