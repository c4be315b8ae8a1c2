/*
 * Declares Retrofit form calls for the room/ endpoints: create, update, report, delete, list own
 * rooms, list rooms by category and list a room's songs. Each sends naid. Calls about one room
 * identify it by the r_item field, while create sends its whole payload in a single data field.
 * Each is a suspend function that resolves to a BaseResponse.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.CreateRoomResponse;
import com.raldanor.musicplayer.api.RoomListResponse;
import com.raldanor.musicplayer.api.SongListResponse;

import kotlin.coroutines.Continuation;

public interface RoomApi {
    @FormUrlEncoded
    @POST("room/create")
    Object createRoom(@Field("naid") String naid, @Field("data") String data, Continuation<? super BaseResponse<CreateRoomResponse>> continuation);

    /**
     * offset and size are sent as strings here, while listRooms sends size as an int; Retrofit
     * writes either as text in the form body.
     */
    @FormUrlEncoded
    @POST("room/my_list")
    Object listMyRooms(@Field("naid") String naid, @Field("offset") String offset, @Field("size") String size, Continuation<? super BaseResponse<RoomListResponse>> continuation);

    @FormUrlEncoded
    @POST("room/update")
    Object updateRoom(@Field("naid") String naid, @Field("r_item") String roomItem, @Field("name") String name, @Field("cover") String cover, @Field("song_info") String songInfo, Continuation<? super BaseResponse<String>> continuation);

    /**
     * The report repeats the room's name and cover as r_name and r_cover next to r_item, and adds
     * the reason text.
     */
    @FormUrlEncoded
    @POST("room/report")
    Object reportRoom(@Field("naid") String naid, @Field("r_item") String roomItem, @Field("r_name") String roomName, @Field("r_cover") String roomCover, @Field("reason") String reason, Continuation<? super BaseResponse<String>> continuation);

    @FormUrlEncoded
    @POST("room/list_song")
    Object listRoomSongs(@Field("naid") String naid, @Field("r_item") String roomItem, Continuation<? super BaseResponse<SongListResponse>> continuation);

    @FormUrlEncoded
    @POST("room/delete")
    Object deleteRoom(@Field("naid") String naid, @Field("r_item") String roomItem, Continuation<? super BaseResponse<String>> continuation);

    /**
     * Besides the category and an int size, dupIds goes as one string field; this is the only call
     * here with a non-String field.
     */
    @FormUrlEncoded
    @POST("room/list")
    Object listRooms(@Field("naid") String naid, @Field("cate") String category, @Field("size") int size, @Field("dupIds") String dupIds, Continuation<? super BaseResponse<RoomListResponse>> continuation);
}
