/*
 * Holds a ShadertoyProgram and exposes it through config as a ShaderProgram.
 */
package app.music.visualizer

import gl.shader.ShaderProgram
import gl.shader.ShadertoyProgram
import opengl.util.VisualizerType

class VisualizerConfig(
    type: VisualizerType,
    program: ShadertoyProgram
) {
    val config: ShaderProgram = program
}
