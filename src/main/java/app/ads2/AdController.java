/*
 * Suspend-style ad contract: loadAd fetches an ad, showAd shows it and resumes with a Boolean, and
 * destroy releases it.
 */
package app.ads2;

import app.login.ui2.DeleteAccountCallback;

import kotlin.coroutines.Continuation;

public interface AdController {
    void destroy();

    Object loadAd(DeleteAccountCallback deleteAccountCallback, Continuation continuation);

    <T> Object showAd(T t, Continuation<? super Boolean> continuation);
}
