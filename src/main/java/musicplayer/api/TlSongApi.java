/*
 * Single Retrofit suspend call that posts an arbitrary map of form fields to song/put_tl_song, so
 * the caller chooses every key, including whether naid is sent.
 */
package musicplayer.api;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface TlSongApi {
    @FormUrlEncoded
    @POST("song/put_tl_song")
    Object putTlSong(@retrofit2.http.FieldMap Map<String, String> fields, Continuation<? super BaseResponse<String>> continuation);
}
