/*
 * Continuation object for LTChunkUploader.uploadFile, whose fields keep that method's working
 * values across its suspension points, such as the md5, the chunk bean, the chunk data and the
 * index. When a suspended step completes, invokeSuspend hands the value back and re-enters
 * uploadFile with this object.
 */
package music.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.io.Serializable;

@DebugMetadata(c = "com.raldanor.musicplayer.music.upload.LTChunkUploader", f = "LTChunkUploader.kt", l = {74, 91}, m = "uploadFile")
public final class UploadFileContinuation extends ContinuationImpl {
    public LTChunkUploader savedUploader;
    public String md5;
    public AudioChunkBean chunkBean;
    public ir.f_2 chunkData;
    public Object savedValue;
    public Serializable savedSerializable;
    public Object savedObject;
    public String savedText;
    public long index;
    public Object result;
    // Setting 0x80000000, which is Integer.MIN_VALUE, makes label negative while the resume flag
    // is on.
    public int label;
    public final LTChunkUploader uploader;

    public UploadFileContinuation(LTChunkUploader ltchunkuploader, Continuation<? super UploadFileContinuation> completion) {
        super((Continuation) completion);
        this.uploader = ltchunkuploader;
    }

    // Stores the resumed result, flags the call as resuming and re-enters uploadFile.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return uploader.uploadFile(null, false, null, null, null, this);
    }
}
