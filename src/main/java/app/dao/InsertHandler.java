package app.dao;

import kotlin.Unit;
import androidx.collection.ArrayMap;
import kotlin.jvm.functions.Function1;

/**
 * Forwards the ArrayMap it is invoked with to MusicDaoImpl.fetchRelationshipEntries. Any other argument
 * type throws ClassCastException.
 */
public final class InsertHandler implements Function1 {
    public final MusicDaoImpl dataHandler;

    public InsertHandler(MusicDaoImpl dataHandler) {
        this.dataHandler = dataHandler;
    }

    @Override
    public final Object invoke(Object value) {
        ArrayMap keyMap = (ArrayMap) value;
        this.dataHandler.fetchRelationshipEntries(keyMap);
        return Unit.INSTANCE;
    }
}
