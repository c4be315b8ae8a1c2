package app.dao;

import java.util.ArrayList;

import app.database.entity.MusicFileInfo;

public interface VideoConvertInfoDao {

    ArrayList getAllVideoConvertInfo();

    ArrayList getVideoConvertInfoByIds(String... ids);

    /**
     * Arguments follow VideoConvertInfoUpdater's placeholder order: cover, artist, album, title,
     * then id last.
     */
    int updateUserInfo(String userCover, String userArtist, String userAlbum, String userTitle, String id);

    void insertVideoConvertInfo(MusicFileInfo musicFileInfo);

    int countVideoConvertInfo(String id);
}
