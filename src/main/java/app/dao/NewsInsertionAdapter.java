/*
 * Room insertion adapter for NewDataInfo. createQuery gives an INSERT OR REPLACE over nine
 * news_data_info columns. bind fills placeholders 1 to 9 in exactly that column order from one
 * entity. Inserting an item whose row conflicts with a stored one therefore overwrites the stored
 * row, including its state.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.NewDataInfo;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public NewsInsertionAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `news_data_info` (`id`,`title`,`desc`,`link`,`image_url`,`from`,`pub_date`,`insert_time`,`state`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        NewDataInfo value = (NewDataInfo) obj;
        // Each of the seven string fields binds SQL NULL when null and its text otherwise.
        if (value.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.id);
        }
        if (value.title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.title);
        }
        if (value.desc == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.desc);
        }
        if (value.link == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.link);
        }
        if (value.imageUrl == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.imageUrl);
        }
        if (value.from == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.from);
        }
        if (value.pubDate == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.pubDate);
        }
        // insertTime and state are bound through bindLong with no null check; state is the column
        // NewsMarkReadQuery sets to 1.
        statement.bindLong(8, value.insertTime);
        statement.bindLong(9, value.state);
    }
}
