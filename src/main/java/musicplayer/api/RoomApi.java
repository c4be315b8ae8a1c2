package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.CreateRoomResponse;
import com.raldanor.musicplayer.api.RoomListResponse;
import com.raldanor.musicplayer.api.SongListResponse;

import coroutines.d_2;

/**
 * Every room call sends naid. A single room is named by r_item.
 */
public interface RoomApi {
    @e_2
    @o_2("room/create")
    Object createRoom(@c_2("naid") String naid, @c_2("data") String data, d_2<? super BaseResponse<CreateRoomResponse>> continuation);

    @e_2
    @o_2("room/my_list")
    Object listMyRooms(@c_2("naid") String naid, @c_2("offset") String offset, @c_2("size") String size, d_2<? super BaseResponse<RoomListResponse>> continuation);

    @e_2
    @o_2("room/update")
    Object updateRoom(@c_2("naid") String naid, @c_2("r_item") String roomItem, @c_2("name") String name, @c_2("cover") String cover, @c_2("song_info") String songInfo, d_2<? super BaseResponse<String>> continuation);

    /**
     * reportRoom sends the room's name and cover as r_name and r_cover. updateRoom uses plain name
     * and cover.
     */
    @e_2
    @o_2("room/report")
    Object reportRoom(@c_2("naid") String naid, @c_2("r_item") String roomItem, @c_2("r_name") String roomName, @c_2("r_cover") String roomCover, @c_2("reason") String reason, d_2<? super BaseResponse<String>> continuation);

    @e_2
    @o_2("room/list_song")
    Object listRoomSongs(@c_2("naid") String naid, @c_2("r_item") String roomItem, d_2<? super BaseResponse<SongListResponse>> continuation);

    @e_2
    @o_2("room/delete")
    Object deleteRoom(@c_2("naid") String naid, @c_2("r_item") String roomItem, d_2<? super BaseResponse<String>> continuation);

    /**
     * size is an int here but a String in listMyRooms. dupIds goes as one string.
     */
    @e_2
    @o_2("room/list")
    Object listRooms(@c_2("naid") String naid, @c_2("cate") String category, @c_2("size") int size, @c_2("dupIds") String dupIds, d_2<? super BaseResponse<RoomListResponse>> continuation);
}
