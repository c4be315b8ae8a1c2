/*
 * Declares operations on ignore_path entries keyed by an int path type: insert a list of
 * IgnorePath entries, and delete, read or replace the entries of one type.
 */
package app.audio.dao;

import com.raldanor.ta.database.entity.IgnorePath;

import java.util.ArrayList;
import java.util.List;

public interface IgnorePathDao {
    void insertPaths(List<IgnorePath> paths);

    void deletePathsByType(int pathType);

    ArrayList getPathsByType(int pathType);

    void replacePaths(int pathType, List paths);
}
