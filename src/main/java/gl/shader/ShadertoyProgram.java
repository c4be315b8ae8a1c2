/*
 * Compiles a GL program from a vertex shader and a caller-supplied Shadertoy-style fragment
 * shader. The vertex source is `VisualizerViewModel.vertexShader` passed through
 * `CommonUtilsKt.decryptString`. Each `render` call sets `iResolution`, `iTime`, `iFrame`,
 * `iChannel0` and `iChannelResolution`, binds the input texture to unit 0, and draws a four-vertex
 * triangle strip from the shared `GlProgram` buffers. Every call here needs a current GL context
 * on the calling thread.
 */
package gl.shader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.compose.CommonUtilsKt;

import app.music.visualizer.VisualizerViewModel;

import opengl.util.GlUtils;

public final class ShadertoyProgram extends GlProgram {
    public final int programId;
    public final int textureId;
    public final int channelSize;

    public ShadertoyProgram(int textureId, int channelSize, String code) {
        String vertexShaderCode;

        vertexShaderCode = CommonUtilsKt.decryptString(VisualizerViewModel.vertexShader.getValue());
        int vs = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fs = 0, program = 0;
        // Each step runs only if the previous one produced a nonzero handle, so any failure leaves
        // `programId` at 0.
        if (vs != 0) {
            fs = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, code);
            if (fs != 0) {
                program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vs);
                    GLES20.glAttachShader(program, fs);
                    GLES20.glLinkProgram(program);
                }
            }
        }
        // Deleting shaders that are already attached only marks them for deletion. GL keeps them
        // alive while the program uses them.
        if (vs != 0) {
            GLES20.glDeleteShader(vs);
        }
        if (fs != 0) {
            GLES20.glDeleteShader(fs);
        }
        this.programId = program;

        this.textureId = textureId;
        this.channelSize = channelSize;
    }

    @Override
    public void render(int width, int height) {
        int[] resolution = new int[] {width, height};
        int[] textureIds = new int[] { textureId };
        // The channel resolution is `channelSize` by 2. For example, `channelSize` 512 sends (512,
        // 2, 1).
        int[][] channelResolutions = new int[][] { {channelSize, 2} };
        FloatBuffer vertexBuffer = GlProgram.vertexBuffer;
        FloatBuffer textureBuffer = GlProgram.textureBuffer;
        int programId = this.programId;
        GLES20.glUseProgram(programId);
        // Locations are looked up on every frame. A uniform the shader does not declare yields -1,
        // and GL ignores sets to -1.
        int iResolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
        FloatBuffer iResolution = FloatBuffer.wrap(new float[] { resolution[0], resolution[1], 1f });
        GLES20.glUniform3fv(iResolutionLocation, 1, iResolution);

        long t = System.currentTimeMillis() - startTime;
        int iTimeLocation = GLES20.glGetUniformLocation(programId, "iTime");
        // `startTime` comes from `GlProgram`, and the elapsed time is sent in seconds, so 2500 ms
        // becomes 2.5.
        GLES20.glUniform1f(iTimeLocation, t / 1000f);

        int iFrameLocation = GLES20.glGetUniformLocation(programId, "iFrame");
        GLES20.glUniform1i(iFrameLocation, frameCount);

        // 设置顶点数据
        int aPosition = GLES20.glGetAttribLocation(programId, "vPosition");
        GLES20.glEnableVertexAttribArray(aPosition);
        // A stride of 8 bytes is two 4-byte floats, so the buffer must hold tightly packed x,y
        // pairs.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        // 设置纹理坐标
        int aTexCoord = GLES20.glGetAttribLocation(programId, "vTexCoord");
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        // 输入纹理
        int iChannelLocation = GLES20.glGetUniformLocation(programId, "iChannel0");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // The sampler is set to 0 to match the texture unit activated above.
        GLES20.glUniform1i(iChannelLocation, 0);

        int iChannelResolutionLocation = GLES20.glGetUniformLocation(programId, "iChannelResolution");
        FloatBuffer iChannelResolution = FloatBuffer.wrap(new float[] { channelResolutions[0][0], channelResolutions[0][1], 1f });
        GLES20.glUniform3fv(iChannelResolutionLocation, 1, iChannelResolution);

        // Four vertices in a triangle strip form two triangles, which is one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
