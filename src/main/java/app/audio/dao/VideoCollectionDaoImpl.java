package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import collection.CollectionEntry;
import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;

public final class VideoCollectionDaoImpl implements ItemsHolder {
    public final VideoCollectionClearer __preparedStmtOfDelVideoCollection;
    public final m5.p_2 __db;

    public VideoCollectionDaoImpl(@NonNull final MediaDatabase database) {
        super();
        this.__db = database;
        new VideoCollectionInsertAdapter(database);
        new VideoCollectionDeleter(database);
        this.__preparedStmtOfDelVideoCollection = new VideoCollectionClearer(database);
    }

    @Override
    public final ArrayList getItems() {
        m5.r_2 query = m5.r_2.b(0, "SELECT * FROM video_collection_info");
        this.__db.b();
        Cursor cursor = o5.b_2.b(this.__db, query, false);
        try {
            // Column indices are looked up once by name, so the loop does not depend on the
            // table's column order.
            int videoIdIndex = o5.a_2.b(cursor, "videoId");
            int collectionTimeIndex = o5.a_2.b(cursor, "collection_time");
            ArrayList<CollectionEntry> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A null videoId stays null rather than being read as a string.
                String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
                long collectionTime = cursor.getLong(collectionTimeIndex);
                list.add(new CollectionEntry(videoId, collectionTime));
            }

            return list;
        } finally {
            // Runs even when reading a row throws, so the cursor is always closed.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void reset() {
        this.__db.b();
        q5.f_2 statement = this.__preparedStmtOfDelVideoCollection.a();
        // The outer finally runs whether or not the delete succeeds.
        try {
            this.__db.c();
            try {
                statement.E();
                this.__db.o();
            } finally {
                this.__db.k();
            }
        } finally {
            this.__preparedStmtOfDelVideoCollection.c(statement);
        }
    }
}
