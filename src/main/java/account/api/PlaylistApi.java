/*
 * Declares Retrofit form-encoded POST endpoints that manage server-side playlists: update, flat
 * listing, delete, add song, create and delete song. Every call sends the naid and token fields
 * alongside its own payload. Each method is a Kotlin suspend function seen from Java, so the
 * trailing Continuation receives the BaseResponse wrapper, and the Object return may be the
 * coroutine suspension marker.
 */
package account.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.login.api.SyncFlatPlaylistResponse;
import com.raldanor.login.api.SyncNewPlaylistResponse;

import kotlin.coroutines.Continuation;

public interface PlaylistApi {
    @FormUrlEncoded
    @POST("playlist/update")
    Object updatePlaylist(@Field("naid") String naid, @Field("token") String token, @Field("data_json") String dataJson, Continuation<? super BaseResponse<String>> continuation);

    @FormUrlEncoded
    @POST("playlist/flat_list")
    Object listFlatPlaylists(@Field("naid") String naid, @Field("token") String token, Continuation<? super BaseResponse<SyncFlatPlaylistResponse>> continuation);

    @FormUrlEncoded
    @POST("playlist/delete")
    Object deletePlaylist(@Field("naid") String naid, @Field("token") String token, @Field("pl_item") String playlistItem, Continuation<? super BaseResponse<String>> continuation);

    @FormUrlEncoded
    @POST("playlist/add_song")
    Object addSongToPlaylist(@Field("naid") String naid, @Field("token") String token, @Field("data_json") String dataJson, Continuation<? super BaseResponse<String>> continuation);

    /**
     * Creation sends name and type as separate fields rather than inside data_json, and answers
     * with a SyncNewPlaylistResponse instead of the plain String payload of the update, add-song
     * and delete calls.
     */
    @FormUrlEncoded
    @POST("playlist/add")
    Object createPlaylist(@Field("naid") String naid, @Field("token") String token, @Field("name") String name, @Field("type") String type, Continuation<? super BaseResponse<SyncNewPlaylistResponse>> continuation);

    @FormUrlEncoded
    @POST("playlist/delete_song")
    Object deleteSongFromPlaylist(@Field("naid") String naid, @Field("token") String token, @Field("data_json") String dataJson, Continuation<? super BaseResponse<String>> continuation);
}
