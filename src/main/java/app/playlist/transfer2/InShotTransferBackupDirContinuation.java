/*
 * Keeps the state of a suspended InShotTransfer.parseBackupDir call between suspension and resume.
 * Besides the label and resumed value, it holds an iterator, a one-argument function and two lists
 * in the L$ fields, and l passes itself back into parseBackupDir.
 */
package app.playlist.transfer2;

import java.util.Iterator;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.playlist.transfer.transfer.InShotTransfer", f = "InShotTransfer.kt", l = {102, 123}, m = "parseBackupDir")
public final class InShotTransferBackupDirContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public InShotTransferBackupDirContinuation(InShotTransfer $receiver, kotlin.coroutines.Continuation<? super InShotTransferBackupDirContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    // The iterator, function and two lists below are kept on this object while the call is
    // suspended and read again once it resumes.
    public Iterator L$0;
    public kotlin.jvm.functions.Function1 L$1;
    public List L$2;
    public List L$3;
    public final InShotTransfer $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Sets the top bit to flag the re-entry below as a resumption, as the coroutine convention
        // requires.
        this.label |= 1 << 31;
        return this.$receiver.parseBackupDir(null, null, this);
    }
}
