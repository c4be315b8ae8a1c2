package app.ads2;

import app.login.ui2.DeleteAccountCallback;

import coroutines.d_2;

/**
 * showAd completes through its continuation with a Boolean result.
 */
public interface AdController {
    void destroy();

    Object loadAd(DeleteAccountCallback deleteAccountCallback, d_2 continuation);

    <T> Object showAd(T t, d_2<? super Boolean> continuation);
}
