package app.game.compose;

import java.lang.ref.SoftReference;

import app.compose.NavigationHelper;

public final class GameConstants {
    public static final int DEFAULT_VALUE;

    static {
        // Assigned in a static block, so this is not a compile-time constant.
        DEFAULT_VALUE = 0;
        // Reading the field makes sure NavigationHelper is initialized first.
        SoftReference<androidx.navigation.e_2> navControllerRef = NavigationHelper.navControllerRef;
    }
}
