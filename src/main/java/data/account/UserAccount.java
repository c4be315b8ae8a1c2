/*
 * Account session operations: login state, token and profile fields. The suspending calls for
 * server time, account setup and profile updates take a Continuation and return either the value
 * or a suspension marker. Callers register observers for login changes and for successful user
 * info syncs.
 */
package data.account;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import account.LoginChangeType;

public interface UserAccount {
    void clearUserLoginState();

    Object getServerTs(Continuation<? super Long> continuation);

    String getToken();

    String getUserAvatar();

    long getUserId();

    String getUserName();

    Object initAccount(Continuation<? super Unit> continuation);

    boolean isLoggedIn();

    void openLoginPage(String str);

    void setLoginStateObserverFunc(Function1<? super LoginChangeType, Unit> callback1);

    void setSyncUserInfoSuc(Function0<Unit> function0);

    Object updateUserAvatar(String str, Continuation<? super Boolean> continuation);

    Object updateUserName(String str, Continuation<? super Boolean> continuation);
}
