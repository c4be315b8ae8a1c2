package app.room;

import java.io.File;

@or.e_2(c = "com.raldanor.musicplayer.ui.room.ThreadPoolUploader", f = "ThreadPoolUpload.kt", l = {108}, m = "uploadFile")
public final class ThreadPoolUploaderUploadFileContinuation extends or.c_2 {
    public ThreadPoolUploaderUploadFileContinuation(ThreadPoolUploader $receiver, mr.d_2<? super ThreadPoolUploaderUploadFileContinuation> $completion) {
        super((mr.d_2) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    // uploader and file are stored so uploadFile can use them after resuming from suspension.
    public ThreadPoolUploader uploader;
    public File file;
    public final ThreadPoolUploader $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Bit 31 flags this frame as resumed.
        this.label |= 1 << 31;
        return ThreadPoolUploader.uploadFile(this.$receiver, null, this);
    }
}
