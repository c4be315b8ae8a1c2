/*
 * Defines the edit commands for a song's details: a new cover URI, song name, singer name,
 * clarifyCover string and album name, plus a save command that carries a dismiss callback. Each
 * subclass hand-writes equals, hashCode and toString in the way a data class would, using only its
 * single field. So two commands of the same type with equal payloads compare equal and hash alike.
 */
package app.music.ui

import android.net.Uri

sealed class EditAction {
    /**
     * The uri may be null. Two null-uri commands are equal, and hashCode gives 0 for them.
     */
    class UpdateSongCover(@JvmField val uri: Uri?) : EditAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateSongCover) return false
            if (uri != other.uri) return false
            return true
        }

        override fun hashCode(): Int {
            return uri?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "UpdateSongCover(uri=$uri)"
        }
    }

    class UpdateSongNameAction(@JvmField val songName: String) : EditAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateSongNameAction) return false
            if (songName != other.songName) return false
            return true
        }

        override fun hashCode(): Int {
            return songName.hashCode()
        }

        override fun toString(): String {
            return "UpdateSongNameAction(songName=$songName)"
        }
    }

    class UpdateSingerNameAction(@JvmField val singerName: String) : EditAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateSingerNameAction) return false
            if (singerName != other.singerName) return false
            return true
        }

        override fun hashCode(): Int {
            return singerName.hashCode()
        }

        override fun toString(): String {
            return "UpdateSingerNameAction(singerName=$singerName)"
        }
    }

    /**
     * clarifyCover may be null. The != check is null-safe, so two nulls compare equal, and
     * hashCode falls back to 0.
     */
    class UpdateClarifyCover(@JvmField val clarifyCover: String?) : EditAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateClarifyCover) return false
            if (clarifyCover != other.clarifyCover) return false
            return true
        }

        override fun hashCode(): Int {
            return clarifyCover?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "UpdateClarifyCover(clarifyCover=$clarifyCover)"
        }
    }

    class UpdateAlbumNameAction(@JvmField val albumName: String) : EditAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is-check rejects the other subclasses, so UpdateAlbumNameAction("a") never
            // equals UpdateSongNameAction("a"), even though both hold the same text.
            if (other !is UpdateAlbumNameAction) return false
            if (albumName != other.albumName) return false
            return true
        }

        override fun hashCode(): Int {
            return albumName.hashCode()
        }

        override fun toString(): String {
            return "UpdateAlbumNameAction(albumName=$albumName)"
        }
    }

    /**
     * Equality compares the callback object. A lambda does not override equals, so two saves built
     * from separate lambdas are unequal even when their code is the same, and the hash is the
     * function object's own hash.
     */
    class MusicEditSave(@JvmField val onDismiss: (Boolean) -> Unit) : EditAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MusicEditSave) return false
            if (onDismiss != other.onDismiss) return false
            return true
        }

        override fun hashCode(): Int {
            return onDismiss.hashCode()
        }

        override fun toString(): String {
            return "MusicEditSave(onDismiss=$onDismiss)"
        }
    }
}
