/*
 * Declares two Retrofit form calls that post a filename to the upload_tmp endpoint, one under the
 * sapi/ prefix and one under api/. Both return UploadTmpResponse, so the two differ only in path.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.UploadTmpResponse;

import kotlin.coroutines.Continuation;

public interface TmpUploadApi {
    @FormUrlEncoded
    @POST("sapi/media/mw/upload_tmp")
    Object uploadTmpSapi(@Field("filename") String filename, Continuation<? super BaseResponse<UploadTmpResponse>> continuation);

    @FormUrlEncoded
    @POST("api/media/mw/upload_tmp")
    Object uploadTmp(@Field("filename") String filename, Continuation<? super BaseResponse<UploadTmpResponse>> continuation);
}
