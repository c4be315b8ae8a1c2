package app.dao;

import ir.a0_2;
import app.collect.a_2;
import functions.l_2;

/**
 * Forwards the a_2 it is invoked with to MusicDaoImpl.fetchRelationshipEntries. Any other argument
 * type throws ClassCastException.
 */
public final class InsertHandler implements l_2 {
    public final MusicDaoImpl dataHandler;

    public InsertHandler(MusicDaoImpl dataHandler) {
        this.dataHandler = dataHandler;
    }

    @Override
    public final Object invoke(Object value) {
        a_2 keyMap = (a_2) value;
        this.dataHandler.fetchRelationshipEntries(keyMap);
        return a0_2.a;
    }
}
