package controllerutil;

import controller.ControllerView;

/** Finds the controls view a core's controller holds, if it holds one. */
public final class ControllerLookup {
    private ControllerLookup() {
    }

    public static ControllerView find(Object target) {
        return target instanceof ControllerView ? (ControllerView) target : null;
    }

    /** Tells the controls of the target, if any, that the configuration changed. */
    public static void notifyConfigurationChanged(Object target) {
        ControllerView view = find(target);
        if (view != null) {
            view.onConfigurationChanged();
        }
    }
}
