/*
 * Room insertion adapter that writes each IgnorePath as one ignore_path row; INSERT OR REPLACE
 * means a row that clashes on a unique or primary key is replaced instead of failing the insert.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.IgnorePath;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class IgnorePathInsertAdapter extends EntityInsertionAdapter {
    public IgnorePathInsertAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `ignore_path` (`path`,`path_type`,`add_date`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement sqlStatement, @NonNull Object obj) {
        // Placeholders 1 to 3 follow the column list path, path_type, add_date; a null path is
        // bound as SQL NULL, and the type and date are bound as longs.
        IgnorePath ignorePath = (IgnorePath) obj;
        if (ignorePath.getPath() == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, ignorePath.getPath());
        }
        sqlStatement.bindLong(2, ignorePath.getPathType());
        sqlStatement.bindLong(3, ignorePath.getAddDate());
    }
}
