/*
 * Holds the resume state of a suspended InShotTransfer.parse call: the receiver, the last resumed
 * value and the progress label. l passes itself back into the static parse with the receiver.
 */
package app.playlist.transfer2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.playlist.transfer.transfer.InShotTransfer", f = "InShotTransfer.kt", l = {72}, m = "parse")
public final class InShotTransferParseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public InShotTransferParseContinuation(InShotTransfer $receiver, kotlin.coroutines.Continuation<? super InShotTransferParseContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final InShotTransfer $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Flags the coming re-entry as a resumption by setting the sign bit of label.
        this.label |= 1 << 31;
        return InShotTransfer.parse(this.$receiver, null, this);
    }
}
