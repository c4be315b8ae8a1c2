package app.login.ui2

import account.AccountManager
import account.login.AbsLoginManager
import account.login.LoginController
import ads2.OpenAdHelper
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import login.google.GoogleSignInState

// The names the profile screen (ProfileScreenKt) uses for the account, the sign-out and its own pieces in this package.

/** The signed-in user as the profile shows it. */
object UserInfo {
    val avatarUrl: StateFlow<String> get() = AccountManager.userAvatarState
    fun getNickname(): String = AccountManager.userNameState.value
}

/** The signed-in account's login (Google or Facebook), if any. */
object LoginManager {
    val client: AbsLoginManager? get() = LoginController.loginProvider
}

/** Signs the account out of the app (the token is dropped; the sync and the pages see the logged-out state). */
fun AbsLoginManager.signOut() = destroy()

/** Set before another app's page opens (the photo picker), so coming back shows no app-open ad. */
object AppState {
    var launchingExternalActivity: Boolean
        get() = OpenAdHelper.skipNextForeground
        set(value) { OpenAdHelper.skipNextForeground = value }
}

/** The Google sign-out of the profile: [setCompleted] asks for it, [isSigningIn] while it runs. */
fun GoogleSignInState.setCompleted(request: Boolean) {
    signOutRequested = request
}

var GoogleSignInState.isSigningIn: Boolean
    get() = signOutRequested
    set(value) { signOutRequested = value }

/** The sign-out (log out) button with its Google sign-out. */
@Composable
fun SignInSection(state: GoogleSignInState, onStart: () -> Unit, onResult: (Boolean) -> Unit) =
    LogoutDialog(state, onStart, onResult)

/** The log-out button's label. */
val buttonContent: @Composable RowScope.() -> Unit get() = ButtonContents.buttonContent

/** The user's name under the avatar. */
@Composable
fun BoxWithConstraintsScope.NicknameLabel() = ProfileLambdas.boxContent(this)

/** The label of the outlined account button. */
@Composable
fun RowScope.AccountButtonLabel() = ProfileLambdas.outlinedButtonContent(this)

/** A picked photo becomes the avatar. */
suspend fun uploadAvatar(isLoading: MutableState<Boolean>, context: Context, uri: Uri) = pickProfilePicture(isLoading, context, uri)

/** Saves the edited nickname and closes the editor. */
suspend fun CoroutineScope.saveNickname(
    isLoading: MutableState<Boolean>,
    nickname: MutableState<TextFieldValue>,
    keyboard: SoftwareKeyboardController?,
    focusRequester: FocusRequester,
    isEditing: MutableState<Boolean>,
) = saveProfile(isLoading, nickname, keyboard, focusRequester, isEditing)

/** Focuses the nickname field once it is shown and raises the keyboard. */
suspend fun focusNicknameInput(focusRequester: FocusRequester, keyboard: SoftwareKeyboardController?) =
    delayedDismiss(focusRequester, keyboard)

/** The nickname field: at most [maxLength] characters. */
@Composable
fun InputField(
    modifier: Modifier,
    value: MutableState<TextFieldValue>,
    focusRequester: FocusRequester,
    fontSize: TextUnit,
    textColor: Color,
    singleLine: Boolean,
    contentPadding: PaddingValues,
    showCounter: Boolean,
    maxLength: Int,
) {
    BasicTextField(
        value = value.value,
        onValueChange = { if (it.text.length <= maxLength) value.value = it },
        modifier = modifier.focusRequester(focusRequester).padding(contentPadding),
        textStyle = TextStyle(color = textColor, fontSize = fontSize),
        singleLine = singleLine,
        cursorBrush = SolidColor(textColor),
    )
}

/** The sign-out state of the profile (shared by its log-out button and the loading dialog). */
@Composable
fun rememberSignInState(): GoogleSignInState = login.google.rememberSignInState()
