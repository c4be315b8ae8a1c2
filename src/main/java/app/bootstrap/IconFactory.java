/*
 * Wraps Icon.createWithResource with the arguments in reverse order, resource id first.
 */
package app.bootstrap;

import android.content.Context;
import android.graphics.drawable.Icon;

public final class IconFactory {
    public static Icon createIcon(int resId, Context context) {
        return Icon.createWithResource(context, resId);
    }
}
