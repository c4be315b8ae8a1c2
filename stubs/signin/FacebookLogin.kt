package signin

import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Stand-in (README: Stand-ins) for Facebook's login on the device: the SDK's login screen (FacebookActivity, which
 * the SDK's LoginManager starts for a result) signs in through the Facebook app or facebook.com, neither of which is
 * here. [loggedIn] is that screen's answer when the device's Facebook account (user id [USER_ID], fixed here) logs
 * in: the SDK's own token result for the request it was started with, an access token made for that account and
 * app with the permissions asked for, in the extra that LoginManager reads. The profile request that follows (the
 * Graph API's /me) is not answered: Facebook's servers aren't here.
 */
object FacebookLogin {
    const val USER_ID = "100000000000002"

    /** The login screen's result for [started], the intent that started it: the account's access token. */
    @JvmStatic
    fun loggedIn(started: Intent): Intent {
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.let {
            it.classLoader = LoginClient.Request::class.java.classLoader
            @Suppress("DEPRECATION") it.getParcelable<LoginClient.Request>("request")!!
        }
        val now = System.currentTimeMillis()
        val token = AccessToken("fb-$USER_ID-${request.applicationId}", request.applicationId, USER_ID, request.permissions,
            emptyList(), emptyList(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(now + TimeUnit.DAYS.toMillis(60)),
            Date(now), Date(now + TimeUnit.DAYS.toMillis(90)), "facebook")
        return Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
    }
}
