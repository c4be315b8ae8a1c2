/*
 * Declares Retrofit endpoints for account sign-in, deletion, profile lookup, server time and
 * profile changes. Google and Facebook login both post naid, an identity token and the cou country
 * field, and Facebook adds avatar and nickname. deleteUser and getUserInfo add a token,
 * getServerTime sends only naid, and modifyUser posts a caller-built body to a caller-given URL.
 * All methods are Kotlin suspend functions seen from Java that resolve through the Continuation to
 * a BaseResponse.
 */
package account.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.login.api.AccountInfo;
import com.raldanor.login.api.ServerTime;
import com.raldanor.login.api.User;
import com.raldanor.login.api.UserModify;

import kotlin.coroutines.Continuation;

public interface UserApi {
    @FormUrlEncoded
    @POST("user/login_google")
    Object loginWithGoogle(@Field("naid") String naid, @Field("idToken") String idToken, @Field("cou") String country, Continuation<? super BaseResponse<User>> continuation);

    /**
     * deleteUser sends the cou country field as well as the token, as the login calls do.
     */
    @FormUrlEncoded
    @POST("user/delete")
    Object deleteUser(@Field("naid") String naid, @Field("cou") String country, @Field("token") String token, Continuation<? super BaseResponse<String>> continuation);

    @FormUrlEncoded
    @POST("user/info")
    Object getUserInfo(@Field("naid") String naid, @Field("token") String token, Continuation<? super BaseResponse<AccountInfo>> continuation);

    /**
     * com/ts lies outside the user/ path prefix of the other named endpoints and carries no token.
     */
    @FormUrlEncoded
    @POST("com/ts")
    Object getServerTime(@Field("naid") String naid, Continuation<? super BaseResponse<ServerTime>> continuation);

    @FormUrlEncoded
    @POST("user/login_facebook")
    Object loginWithFacebook(@Field("naid") String naid, @Field("idToken") String idToken, @Field("cou") String country, @Field("avatar") String avatar, @Field("nickname") String nickname, Continuation<? super BaseResponse<User>> continuation);

    /**
     * modifyUser names no path string. It takes a url string and a prebuilt RequestBody body instead of
     * key fields.
     */
    @POST
    Object modifyUser(@Url String url, @Body RequestBody requestBody, Continuation<? super BaseResponse<UserModify>> continuation);
}
