package gl.shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The base of the visualizer's GL programs (ShadertoyProgram): the full-screen quad they draw as a 4-vertex triangle
 * strip (two floats a vertex) with its texture coordinates, the program's start time (Shadertoy's iTime counts
 * from it) and its frame number (iFrame), which the loop that renders the program advances.
 */
public abstract class GlProgram {
    public static final FloatBuffer vertexBuffer = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    public static final FloatBuffer textureBuffer = floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);

    public long startTime = System.currentTimeMillis();
    public int frameCount;

    /** Draws one frame into a viewport of the given size. */
    public abstract void render(int width, int height);

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
