package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;

import coroutines.d_2;

/**
 * Neither call sends naid. The FCM token goes under the short key ftk.
 */
public interface FcmTopicApi {
    @e_2
    @o_2("api/fcm/device/sub_fcm_topic_async")
    Object subscribeFcmTopic(@c_2("ftk") String fcmToken, d_2<? super BaseResponse<String>> continuation);

    @e_2
    @o_2("api/pushapi/action/add")
    Object addPushAction(@c_2("message_id") String messageId, @c_2("action") String action, d_2<? super BaseResponse<String>> continuation);
}
