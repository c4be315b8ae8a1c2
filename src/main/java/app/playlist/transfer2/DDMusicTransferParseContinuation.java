/*
 * Records where a suspended DDMusicTransfer.parse call stands so it can be resumed later. It holds
 * the receiver, the value delivered on resume and a progress label, and l passes this object back
 * into parse.
 */
package app.playlist.transfer2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.playlist.transfer.transfer.DDMusicTransfer", f = "DDMusicTransfer.kt", l = {67}, m = "parse")
public final class DDMusicTransferParseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DDMusicTransferParseContinuation(DDMusicTransfer $receiver, kotlin.coroutines.Continuation<? super DDMusicTransferParseContinuation> $completion) {
        super((kotlin.coroutines.Continuation) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final DDMusicTransfer $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Sets the top bit of label, which under the Kotlin coroutine convention marks the next
        // parse entry as a resumption and not a fresh call.
        this.label |= 1 << 31;
        // Only the receiver and this object carry data into the call, and the middle argument is
        // null.
        return DDMusicTransfer.parse(this.$receiver, null, this);
    }
}
