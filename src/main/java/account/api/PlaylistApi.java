package account.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.login.api.SyncFlatPlaylistResponse;
import com.raldanor.login.api.SyncNewPlaylistResponse;

import coroutines.d_2;

/**
 * Each call sends naid and token. Update, add_song and delete_song send their payload as one JSON
 * string under data_json, so callers serialize it before the call.
 */
public interface PlaylistApi {
    @e_2
    @o_2("playlist/update")
    Object updatePlaylist(@c_2("naid") String naid, @c_2("token") String token, @c_2("data_json") String dataJson, d_2<? super BaseResponse<String>> continuation);

    @e_2
    @o_2("playlist/flat_list")
    Object listFlatPlaylists(@c_2("naid") String naid, @c_2("token") String token, d_2<? super BaseResponse<SyncFlatPlaylistResponse>> continuation);

    @e_2
    @o_2("playlist/delete")
    Object deletePlaylist(@c_2("naid") String naid, @c_2("token") String token, @c_2("pl_item") String playlistItem, d_2<? super BaseResponse<String>> continuation);

    @e_2
    @o_2("playlist/add_song")
    Object addSongToPlaylist(@c_2("naid") String naid, @c_2("token") String token, @c_2("data_json") String dataJson, d_2<? super BaseResponse<String>> continuation);

    /**
     * createPlaylist and listFlatPlaylists return typed bodies. The other calls return only a
     * String. Name and type go as separate fields.
     */
    @e_2
    @o_2("playlist/add")
    Object createPlaylist(@c_2("naid") String naid, @c_2("token") String token, @c_2("name") String name, @c_2("type") String type, d_2<? super BaseResponse<SyncNewPlaylistResponse>> continuation);

    @e_2
    @o_2("playlist/delete_song")
    Object deleteSongFromPlaylist(@c_2("naid") String naid, @c_2("token") String token, @c_2("data_json") String dataJson, d_2<? super BaseResponse<String>> continuation);
}
