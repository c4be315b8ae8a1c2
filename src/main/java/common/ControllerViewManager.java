package common;

import android.view.View;

/** Keeps the controls view of a video core and the listener it reports to. */
public final class ControllerViewManager {
    public View controllerView;
    public Object listener;
}
