package gl.shader

/** The track visualizer's names of its GL program: VisualizerConfig.config and the renderer's scene. */
typealias ShaderProgram = GlProgram

typealias Scene = GlProgram

/** The scene's frame number (iFrame), which the view model resets when it installs the scene. */
var GlProgram.frame: Int
    get() = frameCount
    set(value) {
        frameCount = value
    }

/** The scene's start time (iTime counts from it), which the view model resets when it installs the scene. */
var GlProgram.timeMillis: Long
    get() = startTime
    set(value) {
        startTime = value
    }
