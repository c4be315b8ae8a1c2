/*
 * Writes every persisted column of an AudioInfo back to its audio_info row through Room's update
 * adapter. The SQL lists 42 assignments plus the WHERE key, and bind fills the 43 placeholders in
 * that same order, so adding or reordering a column means changing both together. The row is found
 * by the entity's getAudioId() value, which is also written into `id`, so the key itself does not
 * change. UPDATE OR ABORT stops this single statement on a constraint violation and undoes its
 * changes.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.audio.AudioInfo;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioInfoUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public AudioInfoUpdateAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE OR ABORT `audio_info` SET `id` = ?,`duration_time` = ?,`parent_folder` = ?,`date_modify` = ?,`size` = ?,`mime_type` = ?,`is_external_sd` = ?,`is_new` = ?,`is_hidden` = ?,`artist` = ?,`artist_id` = ?,`album` = ?,`album_id` = ?,`no_meida` = ?,`is_load_detail` = ?,`song_status` = ?,`song_hide_time` = ?,`song_name` = ?,`user_song_cover` = ?,`user_artist` = ?,`user_album` = ?,`user_song_name` = ?,`tag` = ?,`album_cover` = ?,`language` = ?,`issued_time` = ?,`score` = ?,`fix_song_status` = ?,`fix_song_cover` = ?,`fix_artist` = ?,`fix_album` = ?,`fix_song_name` = ?,`fix_match_type` = ?,`fix_id` = ?,`has_embedded_cover` = ?,`md5` = ?,`clarify_song_cover` = ?,`path` = ?,`title` = ?,`media_id` = ?,`ext` = ?,`insert_time` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    // The cast assumes only AudioInfo objects reach this adapter; any other type throws
    // ClassCastException.
    final AudioInfo entity = (AudioInfo) item;
    // Strings and boxed values go through a null check: null binds SQL NULL, anything else binds
    // its value.
    if (entity.getAudioId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getAudioId());
    }
    // Primitive numeric fields bind directly as longs and have no null case.
    statement.bindLong(2, entity.durationTime);
    if (entity.parentFolder == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.parentFolder);
    }
    // dateModify and size are bound as longs with no null branch.
    statement.bindLong(4, entity.dateModify);
    statement.bindLong(5, entity.size);
    if (entity.mimeType == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.mimeType);
    }
    // Booleans are stored as integers, true as 1 and false as 0; for example, an entity whose
    // isExternalSD is true writes 1 into is_external_sd.
    final int _tmp;
    _tmp = entity.isExternalSD ? 1 : 0;
    statement.bindLong(7, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.isNew ? 1 : 0;
    statement.bindLong(8, _tmp_1);
    // isHidden is cast to long rather than mapped from a boolean, so whatever number it holds is
    // written unchanged.
    statement.bindLong(9, (long) (entity.isHidden));
    if (entity.artist == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.artist);
    }
    statement.bindLong(11, entity.artistId);
    if (entity.album == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.album);
    }
    statement.bindLong(13, entity.albumId);
    // noMedia fills the column spelled `no_meida` in the SQL above.
    statement.bindLong(14, (long) (entity.noMedia));
    final int _tmp_2;
    _tmp_2 = entity.isLoadDetail ? 1 : 0;
    statement.bindLong(15, _tmp_2);
    statement.bindLong(16, (long) (entity.songStatus));
    statement.bindLong(17, entity.songHideTime);
    if (entity.songName == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.songName);
    }
    if (entity.userSongCover == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.userSongCover);
    }
    if (entity.userArtist == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.userArtist);
    }
    if (entity.userAlbum == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.userAlbum);
    }
    if (entity.userSongName == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.userSongName);
    }
    if (entity.tag == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.tag);
    }
    if (entity.albumCover == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, entity.albumCover);
    }
    if (entity.language == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.language);
    }
    if (entity.issuedTime == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.issuedTime);
    }
    // score is boxed and bound as a double, so a null score leaves the column NULL instead of
    // writing 0.
    if (entity.score == null) {
      statement.bindNull(27);
    } else {
      // value first, then the placeholder index
      statement.bindDouble(27, entity.score);
    }
    // The dorreRix fields fill the fix_song_status, fix_song_cover and fix_song_name columns,
    // while fixArtist and fixAlbum go to columns with matching names.
    statement.bindLong(28, (long) (entity.dorreRixStatus));
    if (entity.dorreRixCover == null) {
      statement.bindNull(29);
    } else {
      statement.bindString(29, entity.dorreRixCover);
    }
    if (entity.fixArtist == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, entity.fixArtist);
    }
    if (entity.fixAlbum == null) {
      statement.bindNull(31);
    } else {
      statement.bindString(31, entity.fixAlbum);
    }
    if (entity.dorreRixName == null) {
      statement.bindNull(32);
    } else {
      statement.bindString(32, entity.dorreRixName);
    }
    // fixMatchType and fixId are boxed, so an absent value stays NULL rather than becoming 0.
    if (entity.fixMatchType == null) {
      statement.bindNull(33);
    } else {
      statement.bindLong(33, entity.fixMatchType);
    }
    if (entity.fixId == null) {
      statement.bindNull(34);
    } else {
      statement.bindLong(34, entity.fixId);
    }
    final int _tmp_3;
    _tmp_3 = entity.hasEmbeddedCover ? 1 : 0;
    statement.bindLong(35, _tmp_3);
    if (entity.md5 == null) {
      statement.bindNull(36);
    } else {
      statement.bindString(36, entity.md5);
    }
    if (entity.clarifySongCover == null) {
      statement.bindNull(37);
    } else {
      statement.bindString(37, entity.clarifySongCover);
    }
    // The remaining values are read through getters, in the column order path, title, media_id,
    // ext, insert_time.
    if (entity.getPath() == null) {
      statement.bindNull(38);
    } else {
      statement.bindString(38, entity.getPath());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(39);
    } else {
      statement.bindString(39, entity.getTitle());
    }
    if (entity.getMediaId() == null) {
      statement.bindNull(40);
    } else {
      statement.bindString(40, entity.getMediaId());
    }
    if (entity.getExt() == null) {
      statement.bindNull(41);
    } else {
      statement.bindString(41, entity.getExt());
    }
    // getInsertTime() is bound as a long without a null check.
    statement.bindLong(42, entity.getInsertTime());
    // the WHERE `id` = ? placeholder
    if (entity.getAudioId() == null) {
      statement.bindNull(43);
    } else {
      statement.bindString(43, entity.getAudioId());
    }
  }
}
