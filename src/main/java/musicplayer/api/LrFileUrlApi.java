/*
 * Single Retrofit suspend call that asks lr/get_file_url for a file URL, sending naid, an md5 and
 * a version as ver, and gets an IndexUrlResponse back.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.IndexUrlResponse;

import kotlin.coroutines.Continuation;

public interface LrFileUrlApi {
    @FormUrlEncoded
    @POST("lr/get_file_url")
    Object getIndexFileUrl(@Field("naid") String naid, @Field("md5") String md5, @Field("ver") String version, Continuation<? super BaseResponse<IndexUrlResponse>> continuation);
}
