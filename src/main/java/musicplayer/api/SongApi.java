/*
 * Declares two Retrofit form calls. listSongs posts a dt field to song/m_list. matchAllSongs posts
 * a data field to song/match_all_list and gets back an untyped Gson JsonObject instead of a typed
 * response class.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.google.gson.JsonObject;
import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.ResetDorreRixResponse;

import kotlin.coroutines.Continuation;

public interface SongApi {
    @FormUrlEncoded
    @POST("song/m_list")
    Object listSongs(@Field("dt") String dt, Continuation<? super BaseResponse<ResetDorreRixResponse>> continuation);

    @FormUrlEncoded
    @POST("song/match_all_list")
    Object matchAllSongs(@Field("data") String data, Continuation<? super BaseResponse<JsonObject>> continuation);
}
