package app.route;

import app.compose.NavigationHelper;

import java.lang.ref.SoftReference;

/**
 * Reading DEFAULT_INDEX elsewhere is inlined as a constant, so it never runs the static block.
 */
public final class RouteConstants {
    public static final int DEFAULT_INDEX = 0;

    static {
        // Reading the reference initialises the navigation helper.
        SoftReference<androidx.navigation.NavController> reference = NavigationHelper.navControllerRef;
    }
}
