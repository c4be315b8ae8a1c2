/*
 * Builds the home settings tab from navigation route arguments and hands them to
 * PersonaliseSettingPage with its header turned off. Tab changes go to RefreshAction.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import common.decodeUriOrEmpty
import personalise.PersonaliseSettingPage
import personalise.TabType

@Composable
fun BoxScope.HomeTabContent(backStackEntry: NavBackStackEntry) {
    // Restore tab parameters from route arguments
    val argData = backStackEntry.arguments
    // The fallback to TabPlayer applies only when the arguments bundle is null. A bundle without
    // the key yields 0 from getInt.
    val tabId = argData?.getInt("tabTypeValue") ?: TabType.TabPlayer.ordinal
    val srcBarKey = argData?.getString("from")
    // A missing previewKey stays null rather than being decoded.
    val bundle = argData?.getString("previewKey")?.decodeUriOrEmpty()

    PersonaliseSettingPage(
        tabTypeValue = tabId,
        useHeader = false,
        bundleArgs = bundle,
        barKey = srcBarKey,
        onTabChange = RefreshAction,
    )
}
