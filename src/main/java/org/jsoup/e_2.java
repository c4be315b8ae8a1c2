/*
 * Creates a new Android LocaleSpan for the given LocaleList.
 */
package org.jsoup;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

public final class e_2 {
    public static LocaleSpan a(LocaleList localeList) {
        return new LocaleSpan(localeList);
    }
}
