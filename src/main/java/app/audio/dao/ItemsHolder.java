package app.audio.dao;

import androidx.room.Dao;

import java.util.ArrayList;

/**
 * Exposes a raw item list and a reset.
 */
@Dao
public interface ItemsHolder {

    ArrayList getItems();

    void reset();

}
