package app.audio.dao;

import annotation.Marker;

import java.util.ArrayList;

/**
 * Exposes a raw item list and a reset.
 */
@Marker
public interface ItemsHolder {

    ArrayList getItems();

    void reset();

}
