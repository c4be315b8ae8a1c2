/*
 * Declares the operations on video convert info records: list all, fetch by ids, edit user fields,
 * insert and delete.
 */
package app.dao;

import java.util.ArrayList;

import app.database.entity.MusicFileInfo;

public interface VideoConvertInfoDao {

    ArrayList getAllVideoConvertInfo();

    ArrayList getVideoConvertInfoByIds(String... ids);

    int updateEditInfo(String id, String title, String album, String artist, String cover);

    void insert(MusicFileInfo musicFileInfo);

    int delete(String id);
}
