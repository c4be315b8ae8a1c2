package audiofx

/**
 * Loads the native library of the audio visualizer. The start registers "audio-visualizer" on
 * Android 14 and later so the library is in place before a visualizer is created; a library that
 * can't be loaded throws, which the start catches.
 */
class VisualizerProvider {
    companion object {
        /** Loads the named native library once; force asks for a fresh load of one seen before. */
        @JvmStatic
        fun register(name: String, force: Boolean) {
            if (force || loaded.add(name)) System.loadLibrary(name)
        }

        private val loaded = mutableSetOf<String>()
    }
}
