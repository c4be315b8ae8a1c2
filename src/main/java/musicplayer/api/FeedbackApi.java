/*
 * Single Retrofit suspend call that posts user feedback as a message, a whatsappid contact field
 * and extra content. It sends no naid field and gets a BaseResponse carrying FeedbackResponse
 * back.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;
import com.raldanor.musicplayer.api.FeedbackResponse;

import kotlin.coroutines.Continuation;

public interface FeedbackApi {
    @FormUrlEncoded
    @POST("api/feedback/feedback/add_feedback")
    Object addFeedback(@Field("msg") String message, @Field("whatsappid") String whatsappId, @Field("ext_content") String extContent, Continuation<? super BaseResponse<FeedbackResponse>> continuation);
}
