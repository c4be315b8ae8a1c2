/*
 * Mutable settings for loading install attribution: an enabled switch, path and URL strings, a
 * callback for the loaded result, and three loaders labelled primary, secondary and fallback.
 */
package activation;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class AttributionConfig {
    public final boolean debug = true;
    public boolean enabled;
    public String didPath = "";
    public String baseUrl = "";
    public Function1<? super Attribution, Unit> onLoaded;
    public AttributionLoader primaryLoader;
    public AttributionLoader secondaryLoader;
    public AttributionLoader fallbackLoader;
    public String installPath = "";
    public String startPath = "";
    public final String source = "";
    public String message = "";
}
