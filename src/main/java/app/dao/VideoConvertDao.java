/*
 * Declares AudioFileInfo record operations: lookup by id or path, delete by id, varargs insert,
 * single update and full listing.
 */
package app.dao;

import app.database.entity.AudioFileInfo;
import java.util.List;

public interface VideoConvertDao {
    AudioFileInfo getById3(String id);

    AudioFileInfo getByPath(String path);

    int deleteById(String id);

    void insert(AudioFileInfo... audioFileInfos);

    int update(AudioFileInfo audioFileInfo);

    List<AudioFileInfo> getAll();
}
