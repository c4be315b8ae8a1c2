/*
 * Writes one AudioInfo into audio_info as a full row. createQuery() names 42 columns, and bind()
 * fills placeholder k with the field for column k, so the column list and the bind order must
 * change together. Room's EntityInsertionAdapter calls bind() on its compiled statement for each
 * entity it inserts. Null objects become SQL NULL, booleans become 1 or 0, and other primitives
 * are bound as they are.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.audio.AudioInfo;

/**
* Binds an AudioInfo to the audio_info insert-or-replace statement.
*/
public final class AudioInfoInsertAdapter extends androidx.room.EntityInsertionAdapter {
    /**
     * Only stores the database. Room compiles the SQL from createQuery() when the adapter first
     * acquires its statement.
     */
    public AudioInfoInsertAdapter(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique or primary key is deleted and this one
        // is written in its place. Every column, including those bound NULL, therefore takes this
        // entity's value instead of being merged with the old row.
        return "INSERT OR REPLACE INTO `audio_info` (`id`,`duration_time`,`parent_folder`,`date_modify`,`size`,`mime_type`,`is_external_sd`,`is_new`,`is_hidden`,`artist`,`artist_id`,`album`,`album_id`,`no_meida`,`is_load_detail`,`song_status`,`song_hide_time`,`song_name`,`user_song_cover`,`user_artist`,`user_album`,`user_song_name`,`tag`,`album_cover`,`language`,`issued_time`,`score`,`fix_song_status`,`fix_song_cover`,`fix_artist`,`fix_album`,`fix_song_name`,`fix_match_type`,`fix_id`,`has_embedded_cover`,`md5`,`clarify_song_cover`,`path`,`title`,`media_id`,`ext`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Casts value to AudioInfo, so any other type throws ClassCastException before anything is
     * bound. All 42 indices are bound on every call, so no value from an earlier use of the reused
     * statement can leak into this row.
     */
    @Override
    public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement stmt, @NonNull final Object value) {
        final AudioInfo entity = (AudioInfo) value;
        int _argIndex = 1;
        // The id comes through getAudioId(). Path, title, media id, ext and insert time also use
        // getters, while every other value is read straight from a field.
        if (entity.getAudioId() == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.getAudioId());
        }
        _argIndex = 2;
        stmt.bindLong(_argIndex, entity.durationTime);
        _argIndex = 3;
        if (entity.parentFolder == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.parentFolder);
        }
        _argIndex = 4;
        stmt.bindLong(_argIndex, entity.dateModify);
        _argIndex = 5;
        stmt.bindLong(_argIndex, entity.size);
        _argIndex = 6;
        if (entity.mimeType == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.mimeType);
        }
        _argIndex = 7;
        // true binds 1 and false binds 0; for example, isExternalSD true puts 1 at index 7. isNew,
        // isLoadDetail and hasEmbeddedCover follow the same rule.
        final int _tmp;
        _tmp = entity.isExternalSD ? 1 : 0;
        stmt.bindLong(_argIndex, _tmp);
        _argIndex = 8;
        final int _tmp_1;
        _tmp_1 = entity.isNew ? 1 : 0;
        stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 9;
        // isHidden is bound as a number, not through the 1/0 boolean mapping, so whatever integer
        // it holds is stored as is.
        stmt.bindLong(_argIndex, entity.isHidden);
        _argIndex = 10;
        if (entity.artist == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.artist);
        }
        _argIndex = 11;
        stmt.bindLong(_argIndex, entity.artistId);
        _argIndex = 12;
        if (entity.album == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.album);
        }
        _argIndex = 13;
        stmt.bindLong(_argIndex, entity.albumId);
        _argIndex = 14;
        stmt.bindLong(_argIndex, entity.noMedia);
        _argIndex = 15;
        final int _tmp_2;
        _tmp_2 = entity.isLoadDetail ? 1 : 0;
        stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 16;
        stmt.bindLong(_argIndex, entity.songStatus);
        _argIndex = 17;
        stmt.bindLong(_argIndex, entity.songHideTime);
        _argIndex = 18;
        if (entity.songName == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.songName);
        }
        _argIndex = 19;
        if (entity.userSongCover == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.userSongCover);
        }
        _argIndex = 20;
        if (entity.userArtist == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.userArtist);
        }
        _argIndex = 21;
        if (entity.userAlbum == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.userAlbum);
        }
        _argIndex = 22;
        if (entity.userSongName == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.userSongName);
        }
        _argIndex = 23;
        if (entity.tag == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.tag);
        }
        _argIndex = 24;
        if (entity.albumCover == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.albumCover);
        }
        _argIndex = 25;
        if (entity.language == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.language);
        }
        _argIndex = 26;
        if (entity.issuedTime == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.issuedTime);
        }
        _argIndex = 27;
        // score is boxed: null binds NULL, and otherwise bindDouble stores it as a real.
        if (entity.score == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindDouble(_argIndex, entity.score);
        }
        _argIndex = 28;
        // Index 28 is fix_song_status, filled from dorreRixStatus, a primitive with no null
        // branch. AudioFixRestorer selects rows on this column being nonzero.
        stmt.bindLong(_argIndex, entity.dorreRixStatus);
        _argIndex = 29;
        // dorreRixCover fills fix_song_cover at 29 and dorreRixName fills fix_song_name at 32,
        // with fixArtist and fixAlbum between them at 30 and 31.
        if (entity.dorreRixCover == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.dorreRixCover);
        }
        _argIndex = 30;
        if (entity.fixArtist == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.fixArtist);
        }
        _argIndex = 31;
        if (entity.fixAlbum == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.fixAlbum);
        }
        _argIndex = 32;
        if (entity.dorreRixName == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.dorreRixName);
        }
        _argIndex = 33;
        // fixMatchType and fixId are boxed and nullable, unlike dorreRixStatus above.
        if (entity.fixMatchType == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindLong(_argIndex, entity.fixMatchType);
        }
        _argIndex = 34;
        if (entity.fixId == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindLong(_argIndex, entity.fixId);
        }
        _argIndex = 35;
        final int _tmp_3;
        _tmp_3 = entity.hasEmbeddedCover ? 1 : 0;
        stmt.bindLong(_argIndex, _tmp_3);
        _argIndex = 36;
        if (entity.md5 == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.md5);
        }
        _argIndex = 37;
        if (entity.clarifySongCover == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.clarifySongCover);
        }
        _argIndex = 38;
        if (entity.getPath() == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.getPath());
        }
        _argIndex = 39;
        if (entity.getTitle() == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.getTitle());
        }
        _argIndex = 40;
        if (entity.getMediaId() == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.getMediaId());
        }
        _argIndex = 41;
        if (entity.getExt() == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.getExt());
        }
        _argIndex = 42;
        // insertTime is a primitive long bound last, at 42, the final column in the list, so the
        // 42 binds line up with the 42 columns.
        stmt.bindLong(_argIndex, entity.getInsertTime());
    }
}
