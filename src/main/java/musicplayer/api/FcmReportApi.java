package musicplayer.api;

import bu.c_2;
import bu.e_2;
import bu.o_2;

import com.raldanor.base.api.BaseResponse;

import coroutines.d_2;

/**
 * The FCM token goes as fcmToken with naid, unlike the ftk key in FcmTopicApi.
 */
public interface FcmReportApi {
    @e_2
    @o_2("duser/report_fcm")
    Object reportFcmToken(@c_2("naid") String naid, @c_2("fcmToken") String fcmToken, d_2<? super BaseResponse<String>> continuation);
}
