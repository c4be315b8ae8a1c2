package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.google.gson.JsonObject;
import com.raldanor.base.api.BaseResponse;
import com.raldanor.musicplayer.api.ResetDorreRixResponse;

import coroutines.d_2;

/**
 * Neither call sends naid. matchAllSongs returns a raw JsonObject, so callers read its fields by
 * name.
 */
public interface SongApi {
    @e_2
    @o_2("song/m_list")
    Object listSongs(@c_2("dt") String dt, d_2<? super BaseResponse<ResetDorreRixResponse>> continuation);

    @e_2
    @o_2("song/match_all_list")
    Object matchAllSongs(@c_2("data") String data, d_2<? super BaseResponse<JsonObject>> continuation);
}
