package opengl.util

/** What a visualizer scene is fed: the FFT or the waveform capture. */
enum class RenderMode { FFT, WAVE }

/** VisualizerConfig's name of a scene's render mode. */
typealias VisualizerType = RenderMode
