/*
 * Keeps the state of a suspended ThreadPoolUploader.uploadFile call so it can continue: the
 * receiver, a second uploader reference, a File, the resumed value and the label. l calls the
 * static uploadFile again with the receiver.
 */
package app.room;

import java.io.File;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.room.ThreadPoolUploader", f = "ThreadPoolUpload.kt", l = {108}, m = "uploadFile")
public final class ThreadPoolUploaderUploadFileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ThreadPoolUploaderUploadFileContinuation(ThreadPoolUploader $receiver, kotlin.coroutines.Continuation<? super ThreadPoolUploaderUploadFileContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    // An uploader and a File field, separate from the final receiver, that can be set while the
    // upload is suspended.
    public ThreadPoolUploader uploader;
    public File file;
    public final ThreadPoolUploader $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Marks the re-entry as a resumption by setting the top bit of label.
        this.label |= 1 << 31;
        return ThreadPoolUploader.uploadFile(this.$receiver, null, this);
    }
}
