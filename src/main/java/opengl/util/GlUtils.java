/*
 * Compiles OpenGL ES 2.0 shader source of the given type and returns the shader handle, or 0 when
 * the shader cannot be created or fails to compile.
 */
package opengl.util;

import android.opengl.GLES20;
import android.util.Log;

public final class GlUtils {
    private static final String TAG = "MyGLUtils";

    public static int compileShader(int type, String source) {
        int glCreateShader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 when it fails, for example with no current GL context, so 0
        // also serves as this method's error value.
        if (glCreateShader == 0) {
            return 0;
        }
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A nonzero status means success; on failure the info log is logged and the shader is
        // deleted so the handle is not leaked, and the caller gets 0.
        if (status[0] != 0) {
            return glCreateShader;
        }
        Log.e(TAG, GLES20.glGetShaderInfoLog(glCreateShader));
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }
}
