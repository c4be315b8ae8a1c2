package app.music.ui;

import android.net.Uri;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.intent2.MusicUtilsKt;

import com.raldanor.musicplayer.R;

import coroutines.core.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;

public final class EditViewModel extends ViewModel {
    public boolean isLoading;
    public DorreRixData nameField;
    public final androidx.compose.runtime.MutableState state = SnapshotStateKt.h(new UserEditAudioData());

    public final void handleEvent(EditAction action) {
        DorreRixData dorreRixData;
        String value;
        boolean isSongNameUpdate = action instanceof EditAction.UpdateSongNameAction;
        androidx.compose.runtime.MutableState stateHolder = this.state;
        if (isSongNameUpdate) {
            UserEditAudioData state = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(UserEditAudioData.copy$default(state, null, null, null, ((EditAction.UpdateSongNameAction) action).songName, null, 47));
            return;
        }
        if (action instanceof EditAction.UpdateSingerNameAction) {
            UserEditAudioData state2 = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(UserEditAudioData.copy$default(state2, null, ((EditAction.UpdateSingerNameAction) action).singerName, null, null, null, 59));
            return;
        }
        if (action instanceof EditAction.UpdateAlbumNameAction) {
            UserEditAudioData state3 = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(UserEditAudioData.copy$default(state3, null, null, ((EditAction.UpdateAlbumNameAction) action).albumName, null, null, 55));
            return;
        }
        if (action instanceof EditAction.MusicEditSave) {
            EditAction.MusicEditSave saveAction = (EditAction.MusicEditSave) action;
            // The check short-circuits, so when both names are empty only the song-name message is
            // logged and nothing is saved.
            if (MusicUtilsKt.isEmptyWithLog(R.string.song_name_is_empty, getState().userSongName) || MusicUtilsKt.isEmptyWithLog(R.string.singer_name_is_empty, getState().userArtist)) {
                return;
            }
            dorreRixData = this.nameField;
            if (dorreRixData != null) {
                value = (String) ((SnapshotMutableStateImpl) dorreRixData.albumState).getValue();
            } else {
                value = null;
            }
            // The album name is only required when the song already had an album
            if (value == null || value.length() == 0 || !MusicUtilsKt.isEmptyWithLog(R.string.album_name_is_empty, getState().userAlbum)) {
                // The save runs on the main dispatcher, and the dismiss callback goes with it, so
                // the dialog stays open when validation fails.
                CoroutineLauncher.launch(ViewModelKt.d(this), Dispatchers.main, null, new MusicEditSaveJob(this, saveAction.onDismiss, null), 2);
            }
            return;
        }
        if (action instanceof EditAction.UpdateSongCover) {
            Uri uri = ((EditAction.UpdateSongCover) action).uri;
            // A null uri is ignored and leaves the cover as it is.
            if (uri != null) {
                CoroutineLauncher.launch(ViewModelKt.d(this), null, null, new UpdateSongCoverJob(uri, this, null), 3);
                return;
            }
            return;
        }
        if (action instanceof EditAction.UpdateClarifyCover) {
            UserEditAudioData state4 = getState();
            ((SnapshotMutableStateImpl) stateHolder).setValue(UserEditAudioData.copy$default(state4, null, null, null, null, ((EditAction.UpdateClarifyCover) action).clarifyCover, 31));
        }
    }

    public final UserEditAudioData getState() {
        return (UserEditAudioData) this.state.getValue();
    }
}
