/*
 * Single Retrofit suspend call that posts the FCM token with naid to duser/report_fcm and gets a
 * BaseResponse with a String payload back.
 */
package musicplayer.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.raldanor.musicplayer.api.BaseResponse;

import kotlin.coroutines.Continuation;

public interface FcmReportApi {
    @FormUrlEncoded
    @POST("duser/report_fcm")
    Object reportFcmToken(@Field("naid") String naid, @Field("fcmToken") String fcmToken, Continuation<? super BaseResponse<String>> continuation);
}
