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
    public final String b() {
        // Nine columns. Bind positions 1 to 9 follow this order, so adding a column shifts every
        // later index.
        return "INSERT OR REPLACE INTO `news_data_info` (`id`,`title`,`desc`,`link`,`image_url`,`from`,`pub_date`,`insert_time`,`state`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        NewDataInfo value = (NewDataInfo) obj;
        // Each string field binds SQL NULL when it is null.
        if (value.id == null) {
            statement.x0(1);
        } else {
            statement.b0(1, value.id);
        }
        if (value.title == null) {
            statement.x0(2);
        } else {
            statement.b0(2, value.title);
        }
        if (value.desc == null) {
            statement.x0(3);
        } else {
            statement.b0(3, value.desc);
        }
        if (value.link == null) {
            statement.x0(4);
        } else {
            statement.b0(4, value.link);
        }
        if (value.imageUrl == null) {
            statement.x0(5);
        } else {
            statement.b0(5, value.imageUrl);
        }
        if (value.from == null) {
            statement.x0(6);
        } else {
            statement.b0(6, value.from);
        }
        if (value.pubDate == null) {
            statement.x0(7);
        } else {
            statement.b0(7, value.pubDate);
        }
        // Insert time and state are always bound as numbers and are never null.
        statement.j0(8, value.insertTime);
        statement.j0(9, value.state);
    }
}
