/*
 * Answers account queries for the rest of the app by reading the current login provider held by
 * LoginController, returning an empty string or 0 when no provider is set. Callbacks for login
 * state changes and finished account sync are handed both to the controller and to the current
 * provider. Login status comes from the stored login type in LoginPreferenceStore, not from the
 * provider. Init, server time and profile updates pass straight to LoginController or
 * AbsLoginManager.
 */
package com.raldanor.login.service

import account.LoginChangeType
import app.share.ShareViewModel
import app.compose.encodeUriOrNone
import app.intent2.HomePagerRouter
import data.account.UserAccount
import io.github.prototypez.appjoint.core.ServiceProvider
import account.login.LoginController
import account.login.AbsLoginManager
import app.route.LoginPage
import app.route.LoginPreferenceStore

// 账号
@ServiceProvider
class LoginServiceImpl : UserAccount {
    override fun getToken(): String {
        return LoginController.loginProvider?.token ?: ""
    }

    override fun getUserId(): Long {
        return LoginController.loginProvider?.uid ?: 0L
    }

    override fun getUserAvatar(): String {
        return LoginController.loginProvider?.avatar ?: ""
    }

    override fun getUserName(): String {
        return LoginController.loginProvider?.nickname ?: ""
    }

    fun getUserEmail(): String {
        return LoginController.loginProvider?.email ?: ""
    }

    override fun clearUserLoginState() {
        LoginController.loginProvider?.destroy()
    }

    /**
     * The callback is stored on the controller in any case; it is set on the provider only when
     * one exists at the time of the call.
     */
    override fun setLoginStateObserverFunc(func: (LoginChangeType) -> Unit) {
        LoginController.userCallback = func
        LoginController.loginProvider?.onStateChanged = func
    }

    override fun openLoginPage(from: String) {
        // The caller tag is URI-encoded and appended as the last path segment of the login route.
        HomePagerRouter.navigate("${LoginPage.route}/${from.encodeUriOrNone()}")
    }

    // A stored login type other than 0 means a user is signed in
    override fun isLoggedIn(): Boolean {
        return LoginPreferenceStore.thirdPartyLoginType != 0
    }

    override suspend fun initAccount() {
        LoginController.init()
    }

    override suspend fun getServerTs(): Long {
        return AbsLoginManager.getServerTs()
    }

    override fun setSyncUserInfoSuc(func: () -> Unit) {
        LoginController.completionCallback = func
        LoginController.loginProvider?.onAccountSynced = func
    }

    override suspend fun updateUserName(name: String): Boolean {
        return LoginController.updateUserName(name)
    }

    override suspend fun updateUserAvatar(avatar: String): Boolean {
        return LoginController.updateUserAvatar(avatar)
    }
}
