package views;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the player. */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Detaches the view from its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
