package app.playlist.transfer2;

@or.e_2(c = "com.raldanor.musicplayer.playlist.transfer.transfer.InShotTransfer", f = "InShotTransfer.kt", l = {72}, m = "parse")
public final class InShotTransferParseContinuation extends or.c_2 {
    public InShotTransferParseContinuation(InShotTransfer $receiver, mr.d_2<? super InShotTransferParseContinuation> $completion) {
        super((mr.d_2) $completion);
        this.$receiver = $receiver;
    }

    public Object result;
    public int label;
    public final InShotTransfer $receiver;

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Bit 31 marks the resume, letting parse pick up this frame again while the low bits keep
        // its resume point.
        this.label |= 1 << 31;
        return InShotTransfer.parse(this.$receiver, null, this);
    }
}
