package com.raldanor.login.service

import account.LoginChangeType
import app.share.ShareViewModel
import app.compose.encodeUriOrNone
import compose.navigateToDefault
import data.account.UserAccount
import io.github.prototypez.appjoint.core.ServiceProvider
import account.login.LoginController
import login.LoginProvider
import app.route.LoginPage
import app.route.LoginPreferenceStore

// 账号
@ServiceProvider
class LoginServiceImpl : UserAccount {
    /**
     * With no login provider, each getter returns an empty string or 0, never null.
     */
    override fun getToken(): String {
        return LoginController.loginProvider?.getToken() ?: ""
    }

    override fun getUserId(): Long {
        return LoginController.loginProvider?.getUid() ?: 0L
    }

    override fun getUserAvatar(): String {
        return LoginController.loginProvider?.getAvatar() ?: ""
    }

    override fun getUserName(): String {
        return LoginController.loginProvider?.getNickName() ?: ""
    }

    fun getUserEmail(): String {
        return LoginController.loginProvider?.getEmail() ?: ""
    }

    override fun clearUserLoginState() {
        // Does nothing when no login provider is set.
        LoginController.loginProvider?.destroy()
    }

    override fun setLoginStateObserverFunc(func: (LoginChangeType) -> Unit) {
        // The callback is also stored on the controller because the provider may still be null
        // here.
        LoginController.userCallback = func
        LoginController.loginProvider?.globalStateObserver = func
    }

    override fun openLoginPage(from: String) {
        // The source is encoded before being appended as the last segment of the login route.
        navigateToDefault("${LoginPage.route}/${from.encodeUriOrNone()}", ShareViewModel.ShareTarget, "")
    }

    // A stored login type other than 0 means a user is signed in
    override fun isLoggedIn(): Boolean {
        return LoginPreferenceStore.thirdPartyLoginTypePref != 0
    }

    override suspend fun initAccount() {
        LoginController.init()
    }

    override suspend fun getServerTs(): Long {
        return LoginProvider.getServerTs()
    }

    override fun setSyncUserInfoSuc(func: () -> Unit) {
        // The callback is also stored on the controller because the provider may still be null
        // here.
        LoginController.completionCallback = func
        LoginController.loginProvider?.syncUserInfoSucFunc = func
    }

    override suspend fun updateUserName(name: String): Boolean {
        return LoginController.updateUserName(name)
    }

    override suspend fun updateUserAvatar(avatar: String): Boolean {
        return LoginController.updateUserAvatar(avatar)
    }
}
