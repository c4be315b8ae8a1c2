package account.api;

import app.network.g0_2;

import bu.a_2;
import bu.c_2;
import bu.e_2;
import bu.o_2;
import bu.y_2;

import com.raldanor.base.api.BaseResponse;
import com.raldanor.login.api.AccountInfo;
import com.raldanor.login.api.ServerTime;
import com.raldanor.login.api.User;
import com.raldanor.login.api.UserModify;

import coroutines.d_2;

/**
 * Login and delete send the country under the key "cou", not "country". The two login calls send
 * no token and return a User.
 */
public interface UserApi {
    @e_2
    @o_2("user/login_google")
    Object loginWithGoogle(@c_2("naid") String naid, @c_2("idToken") String idToken, @c_2("cou") String country, d_2<? super BaseResponse<User>> continuation);

    @e_2
    @o_2("user/delete")
    Object deleteUser(@c_2("naid") String naid, @c_2("cou") String country, @c_2("token") String token, d_2<? super BaseResponse<String>> continuation);

    @e_2
    @o_2("user/info")
    Object getUserInfo(@c_2("naid") String naid, @c_2("token") String token, d_2<? super BaseResponse<AccountInfo>> continuation);

    /**
     * This is the only call here that needs just naid.
     */
    @e_2
    @o_2("com/ts")
    Object getServerTime(@c_2("naid") String naid, d_2<? super BaseResponse<ServerTime>> continuation);

    @e_2
    @o_2("user/login_facebook")
    Object loginWithFacebook(@c_2("naid") String naid, @c_2("idToken") String idToken, @c_2("cou") String country, @c_2("avatar") String avatar, @c_2("nickname") String nickname, d_2<? super BaseResponse<User>> continuation);

    /**
     * modifyUser names no path string. It takes a url string and a prebuilt g0_2 body instead of
     * key fields.
     */
    @o_2
    Object modifyUser(@y_2 String url, @a_2 g0_2 requestBody, d_2<? super BaseResponse<UserModify>> continuation);
}
