package data.account;

import runtime.Unit;

import coroutines.Continuation2;

import functions.Callback1;
import functions.Function0;

import account.LoginChangeType;

/**
 * Object-returning methods suspend through the continuation: getServerTs gives a Long, the update
 * methods a Boolean.
 */
public interface UserAccount {
    void clearUserLoginState();

    Object getServerTs(Continuation2<? super Long> continuation);

    String getToken();

    String getUserAvatar();

    long getUserId();

    String getUserName();

    Object initAccount(Continuation2<? super Unit> continuation);

    boolean isLoggedIn();

    void openLoginPage(String str);

    /**
     * The callback receives a LoginChangeType each time the login state is reported.
     */
    void setLoginStateObserverFunc(Callback1<? super LoginChangeType, Unit> callback1);

    void setSyncUserInfoSuc(Function0<Unit> function0);

    Object updateUserAvatar(String str, Continuation2<? super Boolean> continuation);

    Object updateUserName(String str, Continuation2<? super Boolean> continuation);
}
