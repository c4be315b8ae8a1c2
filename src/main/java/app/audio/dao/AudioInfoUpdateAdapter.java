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
  public final String b() {
    // There are 43 placeholders: 42 SET columns, then the WHERE `id`. UPDATE OR ABORT stops this
    // statement on a constraint conflict and undoes its changes.
    return "UPDATE OR ABORT `audio_info` SET `id` = ?,`duration_time` = ?,`parent_folder` = ?,`date_modify` = ?,`size` = ?,`mime_type` = ?,`is_external_sd` = ?,`is_new` = ?,`is_hidden` = ?,`artist` = ?,`artist_id` = ?,`album` = ?,`album_id` = ?,`no_meida` = ?,`is_load_detail` = ?,`song_status` = ?,`song_hide_time` = ?,`song_name` = ?,`user_song_cover` = ?,`user_artist` = ?,`user_album` = ?,`user_song_name` = ?,`tag` = ?,`album_cover` = ?,`language` = ?,`issued_time` = ?,`score` = ?,`fix_song_status` = ?,`fix_song_cover` = ?,`fix_artist` = ?,`fix_album` = ?,`fix_song_name` = ?,`fix_match_type` = ?,`fix_id` = ?,`has_embedded_cover` = ?,`md5` = ?,`clarify_song_cover` = ?,`path` = ?,`title` = ?,`media_id` = ?,`ext` = ?,`insert_time` = ? WHERE `id` = ?";
  }

  @Override
  public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    // audioId fills both the first and the last placeholder, so SET `id` writes back the key the
    // row was found by.
    final AudioInfo entity = (AudioInfo) item;
    if (entity.audioId == null) {
      statement.x0(1);
    } else {
      statement.b0(1, entity.audioId);
    }
    statement.j0(2, entity.durationTime);
    if (entity.parentFolder == null) {
      statement.x0(3);
    } else {
      statement.b0(3, entity.parentFolder);
    }
    statement.j0(4, entity.dateModify);
    statement.j0(5, entity.size);
    if (entity.mimeType == null) {
      statement.x0(6);
    } else {
      statement.b0(6, entity.mimeType);
    }
    // Booleans are stored as 1 or 0, so queries on these columns must compare against integers.
    final int _tmp;
    _tmp = entity.isExternalSD ? 1 : 0;
    statement.j0(7, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.isNew ? 1 : 0;
    statement.j0(8, _tmp_1);
    // isHidden is numeric rather than boolean and is stored as its own value, not folded to 1 or
    // 0.
    statement.j0(9, (long) (entity.isHidden));
    if (entity.artist == null) {
      statement.x0(10);
    } else {
      statement.b0(10, entity.artist);
    }
    statement.j0(11, entity.artistId);
    if (entity.album == null) {
      statement.x0(12);
    } else {
      statement.b0(12, entity.album);
    }
    statement.j0(13, entity.albumId);
    // noMedia and songStatus are stored as their numeric values. Any value range is up to the
    // callers.
    statement.j0(14, (long) (entity.noMedia));
    final int _tmp_2;
    _tmp_2 = entity.isLoadDetail ? 1 : 0;
    statement.j0(15, _tmp_2);
    statement.j0(16, (long) (entity.songStatus));
    statement.j0(17, entity.songHideTime);
    if (entity.songName == null) {
      statement.x0(18);
    } else {
      statement.b0(18, entity.songName);
    }
    if (entity.userSongCover == null) {
      statement.x0(19);
    } else {
      statement.b0(19, entity.userSongCover);
    }
    if (entity.userArtist == null) {
      statement.x0(20);
    } else {
      statement.b0(20, entity.userArtist);
    }
    if (entity.userAlbum == null) {
      statement.x0(21);
    } else {
      statement.b0(21, entity.userAlbum);
    }
    if (entity.userSongName == null) {
      statement.x0(22);
    } else {
      statement.b0(22, entity.userSongName);
    }
    if (entity.tag == null) {
      statement.x0(23);
    } else {
      statement.b0(23, entity.tag);
    }
    if (entity.albumCover == null) {
      statement.x0(24);
    } else {
      statement.b0(24, entity.albumCover);
    }
    if (entity.language == null) {
      statement.x0(25);
    } else {
      statement.b0(25, entity.language);
    }
    if (entity.issuedTime == null) {
      statement.x0(26);
    } else {
      statement.b0(26, entity.issuedTime);
    }
    if (entity.score == null) {
      statement.x0(27);
    } else {
      // value first, then the placeholder index
      statement.u0(entity.score, 27);
    }
    statement.j0(28, (long) (entity.dorreRixStatus));
    if (entity.dorreRixCover == null) {
      statement.x0(29);
    } else {
      statement.b0(29, entity.dorreRixCover);
    }
    if (entity.fixArtist == null) {
      statement.x0(30);
    } else {
      statement.b0(30, entity.fixArtist);
    }
    if (entity.fixAlbum == null) {
      statement.x0(31);
    } else {
      statement.b0(31, entity.fixAlbum);
    }
    if (entity.dorreRixName == null) {
      statement.x0(32);
    } else {
      statement.b0(32, entity.dorreRixName);
    }
    // fixMatchType and fixId are nullable numbers. A null takes a separate branch, so a missing
    // value is kept apart from 0.
    if (entity.fixMatchType == null) {
      statement.x0(33);
    } else {
      statement.j0(33, entity.fixMatchType);
    }
    if (entity.fixId == null) {
      statement.x0(34);
    } else {
      statement.j0(34, entity.fixId);
    }
    final int _tmp_3;
    _tmp_3 = entity.hasEmbeddedCover ? 1 : 0;
    statement.j0(35, _tmp_3);
    if (entity.md5 == null) {
      statement.x0(36);
    } else {
      statement.b0(36, entity.md5);
    }
    if (entity.clarifySongCover == null) {
      statement.x0(37);
    } else {
      statement.b0(37, entity.clarifySongCover);
    }
    if (entity.getPath() == null) {
      statement.x0(38);
    } else {
      statement.b0(38, entity.getPath());
    }
    if (entity.getTitle() == null) {
      statement.x0(39);
    } else {
      statement.b0(39, entity.getTitle());
    }
    if (entity.getMediaId() == null) {
      statement.x0(40);
    } else {
      statement.b0(40, entity.getMediaId());
    }
    if (entity.getExt() == null) {
      statement.x0(41);
    } else {
      statement.b0(41, entity.getExt());
    }
    // insertTime is always bound as a number with no null branch. It is the last SET column, just
    // before the WHERE placeholder.
    statement.j0(42, entity.getInsertTime());
    // the WHERE `id` = ? placeholder
    if (entity.audioId == null) {
      statement.x0(43);
    } else {
      statement.b0(43, entity.audioId);
    }
  }
}
