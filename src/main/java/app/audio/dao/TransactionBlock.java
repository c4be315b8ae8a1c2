package app.audio.dao;

/**
 * Passes its argument to fillHistoryInfo. It throws ClassCastException if the argument is not a
 * androidx.collection.ArrayMap.
 */
public final class TransactionBlock implements kotlin.jvm.functions.Function1 {
    public final AudioInfoDaoImpl repository;

    public TransactionBlock(AudioInfoDaoImpl repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        androidx.collection.ArrayMap updateTask = (androidx.collection.ArrayMap) p1;
        this.repository.fetchAudioHistoryInfo(updateTask);
        return kotlin.Unit.INSTANCE;
    }
}
