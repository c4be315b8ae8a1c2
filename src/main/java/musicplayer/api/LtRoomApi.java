package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.LoadRoomPlaylistResponse;
import com.raldanor.musicplayer.api.LtCreateRoomResponse;
import com.raldanor.musicplayer.api.LtJoinRoomResponse;

import coroutines.d_2;

/**
 * These rooms are keyed by roomId, not the r_item that RoomApi uses.
 */
public interface LtRoomApi {
    @e_2
    @o_2("lr/check_room")
    Object checkRoom(@c_2("naid") String naid, @c_2("roomId") String roomId, d_2<? super BaseResponse<String>> continuation);

    @e_2
    @o_2("lr/song_list")
    Object listRoomPlaylist(@c_2("naid") String naid, @c_2("roomId") String roomId, d_2<? super BaseResponse<LoadRoomPlaylistResponse>> continuation);

    @e_2
    @o_2("lr/leave_room")
    Object leaveRoom(@c_2("naid") String naid, @c_2("roomId") String roomId, d_2<? super BaseResponse<String>> continuation);

    /**
     * This is the only call here without a roomId. Create, join and song_list return typed bodies;
     * check, leave and update return only a String.
     */
    @e_2
    @o_2("lr/create_room")
    Object createLtRoom(@c_2("naid") String naid, d_2<? super BaseResponse<LtCreateRoomResponse>> continuation);

    @e_2
    @o_2("lr/join_room")
    Object joinRoom(@c_2("naid") String naid, @c_2("roomId") String roomId, d_2<? super BaseResponse<LtJoinRoomResponse>> continuation);

    /**
     * songInfo is sent as one string.
     */
    @e_2
    @o_2("lr/update_room")
    Object updateLtRoom(@c_2("naid") String naid, @c_2("roomId") String roomId, @c_2("songInfo") String songInfo, d_2<? super BaseResponse<String>> continuation);
}
