/*
 * Shows a login screen with a close button when no account is logged in, and the profile screen
 * otherwise. A local flag holds the inverse of AccountManager.loggedInState: it is seeded at first
 * composition, re-read in an effect, and kept current by collecting the state. Changing the flag
 * recomposes into the other branch.
 */
package app.login.ui

import account.AccountManager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.compose.getLocalizedString
import app.compose.rippleClickable
import app.login.LoginUI
import app.login.ui2.ProfileScreen
import app.util.AnalyticsEvents
import app.util.toast

import com.raldanor.musicplayer.R


@Composable
fun LoginMainPage(from: String) {
    LaunchedEffect(Unit) {
        // Compares the passed origin with the same localized string that it then toasts, so the
        // toast appears only for that one caller.
        if (getLocalizedString(R.string.string_46) == from) {
            toast(getLocalizedString(R.string.string_46), true)
        }
    }

    val isLoggedOut =
        remember { mutableStateOf(!AccountManager.loggedInState.value) }

    LaunchedEffect(Unit) {
        isLoggedOut.value = !AccountManager.loggedInState.value
    }

    // 如果用户切换账号，需要刷新页面
    LaunchedEffect(Unit) {
        // Collecting keeps this coroutine running while the page is composed, which is why it has
        // its own effect and is not chained after the one above.
        AccountManager.loggedInState.collect {
            isLoggedOut.value = !it
        }
    }
    if (isLoggedOut.value) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            LoginUI()
            Image(
                painter = painterResource(id = R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, top = 48.dp, end = 0.dp, bottom = 0.dp)
                    .size(48.dp)
                    .rippleClickable(24.dp, onClick = ClearNavCache),
                contentScale = ContentScale.Inside
            )
        }
    } else {

        ProfileScreen()
        // Sits inside the profile branch and is keyed on Unit, so it logs each time that branch
        // enters composition, not on every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsEvents.logPage("profile")
        }
    }
}
