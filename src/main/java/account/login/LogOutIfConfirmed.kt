/*
 * Ends the Facebook session only when given true, as after confirmed deletion.
 */
package account.login

import com.facebook.login.LoginManager

internal object LogOutIfConfirmed : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            LoginManager.getInstance().logOut()
        }
    }

}
