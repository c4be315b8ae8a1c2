/*
 * Small string, layout and ad-type helpers.
 */
package app.ads;

import android.widget.RelativeLayout;

public final class MiscUtils2 {
    /**
     * Mutates the builder and returns all of its contents; for example, a builder holding "a="
     * with true and ')' returns "a=true)".
     */
    public static String appendToString(StringBuilder builder, boolean flag, char ch) {
        builder.append(flag).append(ch);
        return builder.toString();
    }

    public static void addRuleFromSubstring(String value, int beginIndex, RelativeLayout.LayoutParams params, int rule) {
        // Uses the hash of the tail as the anchor view id; for example, "id/title" from index 3
        // anchors to "title".hashCode().
        params.addRule(rule, value.substring(beginIndex).hashCode());
    }

    public static String adTypeName(int adType) {
        if (adType == 1) {
            return "INTERSTITIAL";
        }
        if (adType == 2) {
            return "INTERSTITIAL_VIDEO";
        }
        if (adType == 3) {
            return "INTERSTITIAL_REWARD_VIDEO";
        }
        if (adType == 4) {
            return "BANNER";
        }
        if (adType == 5) {
            return "NONE";
        }
        // Codes outside 1 to 5 return the text "null", not a null reference.
        return "null";
    }
}
