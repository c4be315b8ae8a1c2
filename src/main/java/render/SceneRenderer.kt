package render

import gl.shader.Scene

/**
 * The track visualizer's renderer: the scene (shader program) that its [FrameSink] draws. The view
 * model installs a new scene whenever the surface's size or the play style changes.
 */
class SceneRenderer {
    @Volatile
    var scene: Scene? = null
}
