package musicplayer.api;

import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;

import java.util.Map;

import coroutines.d_2;

/**
 * Field keys come from the map, so the caller decides them, not this interface.
 */
public interface TlSongApi {
    @e_2
    @o_2("song/put_tl_song")
    Object putTlSong(@bu.d_2 Map<String, String> fields, d_2<? super BaseResponse<String>> continuation);
}
