/*
 * Declares the transfer playlist store: read all rows as a raw list, insert, and update.
 */
package app.dao;

import app.database.entity.TransferPlaylistInfo;

import java.util.ArrayList;

public interface TransferPlaylistDao {
    ArrayList getAll();

    void insert(TransferPlaylistInfo info);

    int update(TransferPlaylistInfo info);
}
