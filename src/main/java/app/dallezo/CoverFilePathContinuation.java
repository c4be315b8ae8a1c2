/*
 * Keeps the suspended state of CoverUtil.getCoverFilePath between resumptions: the result handed
 * in, the label, and the height, width, file and path values saved across its suspension point.
 */
package app.dallezo;

import java.io.File;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.CoverUtil", f = "CoverUtil.kt", l = {152}, m = "getCoverFilePath")
public final class CoverFilePathContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public int height;
    public int width;
    public File file;
    public String path;

    public final CoverUtil owner;

    public CoverFilePathContinuation(CoverUtil owner, kotlin.coroutines.Continuation<? super CoverFilePathContinuation> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // The sign bit marks label as a resumption, and getCoverFilePath then gets this object
        // back as its continuation along with null and zero arguments.
        this.label |= Integer.MIN_VALUE;
        return owner.getCoverFilePath(null, null, null, 0, 0, this);
    }
}
