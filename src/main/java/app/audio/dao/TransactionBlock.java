package app.audio.dao;

/**
 * Passes its argument to fillHistoryInfo. It throws ClassCastException if the argument is not a
 * t.a_2.
 */
public final class TransactionBlock implements vr.l_2 {
    public final AudioInfoDaoImpl repository;

    public TransactionBlock(AudioInfoDaoImpl repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        t.a_2 updateTask = (t.a_2) p1;
        this.repository.fillHistoryInfo(updateTask);
        return ir.a0_2.a;
    }
}
