/*
 * Single Retrofit suspend call that requests an upload URL from com/get_upload_url. It describes
 * the file by type, suffix, md5 and size, sends them as strings with naid, and gets a
 * GetUploadUrlResponse back.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.GetUploadUrlResponse;

import kotlin.coroutines.Continuation;

public interface UploadUrlApi {
    @FormUrlEncoded
    @POST("com/get_upload_url")
    Object getUploadUrl(@Field("naid") String naid, @Field("fileType") String fileType, @Field("fileSuffix") String fileSuffix, @Field("md5") String md5, @Field("size") String size, Continuation<? super BaseResponse<GetUploadUrlResponse>> continuation);
}
