/*
 * Retrofit suspend endpoint that posts the form field "naid" to com/check and resumes with a
 * BaseResponse wrapping a BlockResponse.
 */
package app.network2;

import retrofit2.http.POST;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.base.api.BlockResponse;

public interface BlockApi {

    @retrofit2.http.FormUrlEncoded
    @POST("com/check")
    Object checkBlockStatus(@retrofit2.http.Field("naid") String naid, kotlin.coroutines.Continuation<? super BaseResponse<BlockResponse>> continuation);
}
