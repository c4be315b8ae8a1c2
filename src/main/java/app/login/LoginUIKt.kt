/*
 * Builds the login screen: a layered banner sits above a vertically scrolling column of headline
 * text, a Google sign-in button and a FbLoginUI entry. Both sign-in entries share one busy flag,
 * loginRequest. Each sets the flag when it starts and clears it when it fails, is cancelled or
 * completes. While the flag is true, a loading dialog covers the screen. A Google token is passed
 * to tokenLoginCheck on an IO coroutine, and that call clears the flag once the server call
 * returns.
 */
package app.login

import account.login.LoginController
import app.util.AnalyticsEvents as Analytics
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.raldanor.musicplayer.R
import app.compose.VerticalSpacer
import app.compose.debugLog
import app.compose.RemoteImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.google.GoogleSignInState

@Composable
fun LoginBanner() {
    // Children of the Box draw in order, so the second image and the logo draw over the first
    // image. All three are anchored at the top centre, and their top padding sets the vertical
    // offsets.
    Box {
        RemoteImage(
            "https://images.example/d4/pic/app/app/1725521685556.webp?t=1725521685623",
            Modifier.fillMaxWidth().align(Alignment.TopCenter),
            ContentScale.FillWidth
        )
        RemoteImage(
            "https://images.example/d4/pic/app/app/1725521841713.webp?t=1725521841772",
            Modifier.padding(top = 87.dp).fillMaxWidth().aspectRatio(1.3186814f).align(Alignment.TopCenter),
            ContentScale.FillWidth
        )
        Image(
            painter = painterResource(id = R.drawable.icon_login_page_app_logo),
            contentDescription = "App logo",
            modifier = Modifier.padding(top = 192.dp).size(108.dp).align(Alignment.TopCenter),
            contentScale = ContentScale.Inside
        )
    }
}

@Composable
fun LoginUI() {
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one GoogleSignInState across recompositions, so the button, the dialog's
    // dismiss handler and the LaunchedEffect key all refer to the same instance.
    val googleSign = remember { GoogleSignInState() }
    // This is the shared busy flag. Because it is a MutableState, changing it from any handler
    // recomposes the screen and shows or hides the dialog.
    val loginRequest = remember { mutableStateOf(false) }
    if (loginRequest.value) {
        // The dialog is created with cancelable set to false. Its dismiss handler clears the busy
        // flag and passes false to requestSignIn on the shared sign-in state.
        LoadingDialog(cancelable = false, onDismiss = {
            loginRequest.value = false
            googleSign.requestSignIn(false)
        })
    }
    // Forward the sign-in state to the app service whenever it changes
    LaunchedEffect(googleSign.signInRequested) {
        // Only logged; the sign-in itself runs in GoogleSignInButton.
        debugLog("google sign-in requested: ${googleSign.signInRequested}", "login_LoginUI")
    }
    // verticalScroll lets the content scroll when it is taller than the screen. The column aligns
    // children to the start, so each Text centres itself through its own align modifier.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        LoginBanner()
        VerticalSpacer(20.dp)
        Text(
            text = stringResource(id = R.string.login_main),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(id = R.string.login_option),
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(start = 30.dp, end = 30.dp),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        Spacer(modifier = Modifier.height(40.dp))
        // On the Google path, onStart raises the flag, and a received token starts tokenLoginCheck
        // on Dispatchers.IO. The launch uses the scope from rememberCoroutineScope, which is
        // cancelled when LoginUI leaves composition, and this would stop an unfinished check.
        GoogleSignInButton(
            state = googleSign,
            onTokenIdReceived = { tokenId->
                debugLog("tokenId received", "login_LoginUI")
                coroutineScope.launch(Dispatchers.IO) {
                    tokenLoginCheck(tokenId, loginRequest)
                }

            },
            onStart = {
                Analytics.logEvent("login_click")
                loginRequest.value = true
            },
            onFailure = {loginRequest.value = false
                Analytics.logEvent("login_fail")
            }
        )
        Spacer(modifier = Modifier.height(12.dp))
        // FbLoginUI is wired only to the busy flag. Start sets it, and cancel or complete clears
        // it; no token is handled here.
        FbLoginUI(
            onStart = { loginRequest.value = true },
            onCancel = { loginRequest.value = false },
            onComplete = { loginRequest.value = false }
        )
        VerticalSpacer(24.dp)
    }

}
