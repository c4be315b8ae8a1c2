/*
 * Declares two Retrofit form POST calls for server-side picture work: enhancePic submits a source
 * picture for naid, and checkTask looks up a task by taskId. Both are suspend functions that
 * return a BaseResponse through the Continuation.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.CheckTaskResponse;
import com.raldanor.musicplayer.api.EnhancedPicResponse;

import kotlin.coroutines.Continuation;

public interface AiTaskApi {
    @FormUrlEncoded
    @POST("ai/check_task")
    Object checkTask(@Field("naid") String naid, @Field("taskId") String taskId, Continuation<? super BaseResponse<CheckTaskResponse>> continuation);

    @FormUrlEncoded
    @POST("ai/enhanced_pic")
    Object enhancePic(@Field("naid") String naid, @Field("srcPic") String srcPic, Continuation<? super BaseResponse<EnhancedPicResponse>> continuation);
}
