/*
 * Declares Retrofit form calls for the lr/ room endpoints: create, check, join, leave and update a
 * room, and list its playlist. Every call sends naid, and all but createLtRoom also name the
 * target room by roomId. Each is a suspend function that resolves to a BaseResponse through the
 * Continuation.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.LoadRoomPlaylistResponse;
import com.raldanor.musicplayer.api.LtCreateRoomResponse;
import com.raldanor.musicplayer.api.LtJoinRoomResponse;

import kotlin.coroutines.Continuation;

public interface LtRoomApi {
    @FormUrlEncoded
    @POST("lr/check_room")
    Object checkRoom(@Field("naid") String naid, @Field("roomId") String roomId, Continuation<? super BaseResponse<String>> continuation);

    @FormUrlEncoded
    @POST("lr/song_list")
    Object listRoomPlaylist(@Field("naid") String naid, @Field("roomId") String roomId, Continuation<? super BaseResponse<LoadRoomPlaylistResponse>> continuation);

    @FormUrlEncoded
    @POST("lr/leave_room")
    Object leaveRoom(@Field("naid") String naid, @Field("roomId") String roomId, Continuation<? super BaseResponse<String>> continuation);

    /**
     * createLtRoom takes only naid, so the new room's details can only come back in
     * LtCreateRoomResponse.
     */
    @FormUrlEncoded
    @POST("lr/create_room")
    Object createLtRoom(@Field("naid") String naid, Continuation<? super BaseResponse<LtCreateRoomResponse>> continuation);

    @FormUrlEncoded
    @POST("lr/join_room")
    Object joinRoom(@Field("naid") String naid, @Field("roomId") String roomId, Continuation<? super BaseResponse<LtJoinRoomResponse>> continuation);

    /**
     * The song details travel as one songInfo string field, and the reply payload is a plain
     * String.
     */
    @FormUrlEncoded
    @POST("lr/update_room")
    Object updateLtRoom(@Field("naid") String naid, @Field("roomId") String roomId, @Field("songInfo") String songInfo, Continuation<? super BaseResponse<String>> continuation);
}
