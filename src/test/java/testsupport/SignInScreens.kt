package testsupport

import android.app.Activity
import com.facebook.FacebookActivity
import org.robolectric.Shadows.shadowOf
import signin.FacebookLogin
import signin.ShadowGoogleSignIn

/**
 * The device's sign-in screens, as the user goes through them (README: Stand-ins): each hands the stand-in's answer
 * back to [activity], which started the screen for a result. Each is false while no such screen has been opened.
 */

/** Google's account chooser, opened by the sign-in stand-in's intent, shows the device's one account: it is picked. */
fun pickTheGoogleAccount(activity: Activity): Boolean {
    val request = shadowOf(activity).lastIntentSenderRequest ?: return false
    val chooser = generateSequence { shadowOf(activity.application).nextStartedActivity }
        .firstOrNull { it.action == ShadowGoogleSignIn.ACTION_CHOOSE_ACCOUNT } ?: return false
    shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, ShadowGoogleSignIn.accountChosen(chooser))
    return true
}

/** Facebook's login screen (the SDK's FacebookActivity): the device's Facebook account logs in. */
fun logInWithFacebook(activity: Activity): Boolean {
    val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == FacebookActivity::class.java.name } ?: return false
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, FacebookLogin.loggedIn(started.intent))
    return true
}
