/*
 * Declares two Retrofit form calls for push messaging. One posts an FCM token, sent as ftk, to the
 * topic-subscription endpoint, and the other records an action on a push message by its
 * message_id. Neither sends naid.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;

import kotlin.coroutines.Continuation;

public interface FcmTopicApi {
    @FormUrlEncoded
    @POST("api/fcm/device/sub_fcm_topic_async")
    Object subscribeFcmTopic(@Field("ftk") String fcmToken, Continuation<? super BaseResponse<String>> continuation);

    @FormUrlEncoded
    @POST("api/pushapi/action/add")
    Object addPushAction(@Field("message_id") String messageId, @Field("action") String action, Continuation<? super BaseResponse<String>> continuation);
}
