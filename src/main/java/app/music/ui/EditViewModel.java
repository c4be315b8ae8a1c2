/*
 * View model for editing a song's name, artist, album and cover. The form lives in a Compose
 * snapshot state, so UI that reads getState recomposes when it changes. handleEvent sends each
 * EditAction one of three ways: it replaces the state with one carrying the new field, it
 * validates and launches a save, or it launches a cover update. A save needs a non-empty song name
 * and singer name, and a non-empty album only when nameField's album state holds a non-empty
 * value.
 */
package app.music.ui;

import android.net.Uri;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.intent2.MusicUtilsKt;

import com.raldanor.musicplayer.R;

import kotlinx.coroutines.Dispatchers;

public final class EditViewModel extends ViewModel {
    public boolean isLoading;
    public DorreRixData nameField;
    /**
     * Structural equality means that setting a UserEditAudioData equal to the current one does not
     * notify readers.
     */
    private final androidx.compose.runtime.MutableState state = SnapshotStateKt.mutableStateOf(new UserEditAudioData(), SnapshotStateKt.structuralEqualityPolicy());

    public final void handleEvent(EditAction action) {
        DorreRixData dorreRixData;
        String value;
        // The action types are checked in order, and each branch returns once it is handled; an
        // action that matches no type does nothing.
        boolean isSongNameUpdate = action instanceof EditAction.UpdateSongNameAction;
        androidx.compose.runtime.MutableState stateHolder = this.state;
        if (isSongNameUpdate) {
            // Each field update reads the current state and writes back what the helper builds
            // from it; setValue replaces the whole value.
            UserEditAudioData state = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(EditViewModelSupportKt.withSongName(state, ((EditAction.UpdateSongNameAction) action).songName));
            return;
        }
        if (action instanceof EditAction.UpdateSingerNameAction) {
            UserEditAudioData state2 = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(EditViewModelSupportKt.withArtist(state2, ((EditAction.UpdateSingerNameAction) action).singerName));
            return;
        }
        if (action instanceof EditAction.UpdateAlbumNameAction) {
            UserEditAudioData state3 = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(EditViewModelSupportKt.withAlbum(state3, ((EditAction.UpdateAlbumNameAction) action).albumName));
            return;
        }
        if (action instanceof EditAction.MusicEditSave) {
            EditAction.MusicEditSave saveAction = (EditAction.MusicEditSave) action;
            // The singer name is checked only after the song name passes, so at most one of the
            // two checks reports a problem.
            if (EditViewModelSupportKt.isEmptyWithLog(R.string.song_name_is_empty, getState().userSongName) || EditViewModelSupportKt.isEmptyWithLog(R.string.singer_name_is_empty, getState().userArtist)) {
                return;
            }
            dorreRixData = this.nameField;
            if (dorreRixData != null) {
                // A null nameField counts as having no album, which skips the album check below.
                value = (String) ((SnapshotMutableStateImpl) dorreRixData.albumState).getValue();
            } else {
                value = null;
            }
            // The album name is only required when the song already had an album
            if (value == null || value.length() == 0 || !EditViewModelSupportKt.isEmptyWithLog(R.string.album_name_is_empty, getState().userAlbum)) {
                // When the album value is null or empty, the save launches without looking at
                // userAlbum; otherwise it launches only when isEmptyWithLog returns false for
                // userAlbum.
                EditViewModelSupportKt.launchSave(this, saveAction.onDismiss);
            }
            return;
        }
        if (action instanceof EditAction.UpdateSongCover) {
            Uri uri = ((EditAction.UpdateSongCover) action).uri;
            // A null uri does nothing.
            if (uri != null) {
                EditViewModelSupportKt.launchCoverUpdate(this, uri);
                return;
            }
            return;
        }
        if (action instanceof EditAction.UpdateClarifyCover) {
            UserEditAudioData state4 = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(EditViewModelSupportKt.withClarifyCover(state4, ((EditAction.UpdateClarifyCover) action).clarifyCover));
        }
    }

    /**
     * Reading through the snapshot state lets Compose track this read.
     */
    public final UserEditAudioData getState() {
        return (UserEditAudioData) this.state.getValue();
    }

    /** The song being edited (the dialog sets it once); the save reads it as editItem. */
    public UIAudioInfo audioInfo;
    /** The song's earlier edit, looked up when the dialog opens. */
    public Object editRecord;

    /**
     * Replaces the whole form state directly, without the checks in handleEvent.
     */
    public final void setState(UserEditAudioData value) {
        this.state.setValue(value);
    }

    /** The picked image becomes the song's cover (the dialog's picker). */
    public final void updateUserCover(Uri uri) {
        // Going through handleEvent means a null uri is ignored here as well.
        handleEvent(new EditAction.UpdateSongCover(uri));
    }
}
