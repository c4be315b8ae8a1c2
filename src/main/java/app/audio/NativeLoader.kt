package app.audio

/** Loads a native library by name; false when it can't be loaded (the caller then does without it). */
interface NativeLoader {
    fun loadLibrary(lib: String?): Boolean
}
