package app.translation;

import android.view.translation.ViewTranslationCallback;

/**
 * Holds the view-translation callback that app.ads.MiscUtils.getTranslationCallback hands out. Nothing in
 * the app sets one, so it stays null.
 */
public final class TranslationCallbackHolder {
    public static ViewTranslationCallback callback;

    private TranslationCallbackHolder() {
    }
}
