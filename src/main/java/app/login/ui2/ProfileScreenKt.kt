/*
 * Builds the profile page: a header image, a back row, a round avatar with a camera badge that
 * opens the system photo picker, a nickname row with an edit icon, a sign-in section and an
 * account button that asks for confirmation. State is held in remembered flags inside
 * ProfileScreen. isEditNickname shows a full-screen nickname editor and changes what Back does.
 * isLoading shows a non-cancelable loading dialog, and it is passed to the avatar upload, nickname
 * save and account deletion routines. BackButton draws the header row that ProfileScreen reuses.
 */
package app.login.ui2

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp




import com.raldanor.musicplayer.R

import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor.isNetworkAvailable
import app.util.showToast


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch



import androidx.compose.ui.text.font.FontWeight

import app.theme.AppTypography.montserratFamily as AppFontFamily


import app.compose.CommonButton
import app.compose.showTextDialog
import app.ui.common.Gap
import app.login.LoadingDialog
import app.compose.showImage
import app.compose.rippleClickable
import app.compose.autoMirror
import app.compose.getLocalizedString as getResString
import app.compose.NavigationHelper.popBack as navigateBack
import app.compose.noIndicationClickable as noRippleClickable

/**
 * The suppression covers the BoxWithConstraints around NicknameLabel, whose constraints scope is
 * not read in this function.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ProfileScreen() {
    // Held with remember, not rememberSaveable, so an open editor is closed again after the
    // activity is recreated.
    val isEditNickname = remember { mutableStateOf(false) }
    // Back closes the nickname editor before leaving the screen.
    BackHandler {
        // This is the same branch as the on-screen BackButton, so system Back and the arrow act
        // alike.
        if (isEditNickname.value) {
            isEditNickname.value = false
        } else {
            navigateBack(null)
        }
    }
    // The edit icon's coroutine and the editor's InputField share this requester, so focus can be
    // moved into the field it creates.
    val focusRequester = remember { FocusRequester() }
    val signInState = rememberSignInState()
    val scope = rememberCoroutineScope()
    val showConfirmDialog = remember { mutableStateOf(false) }
    // Set to true by the sign-in start callback and passed as state to uploadAvatar, saveNickname
    // and deleteAccount.
    val isLoading = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Clearing isLoading removes the dialog on the next recomposition, and any sign-in marked as
    // in progress is reset with it.
    if (isLoading.value) {
        LoadingDialog(
            cancelable = false,
            onDismiss = {
                isLoading.value = false
                if (signInState.isSigningIn) {
                    signInState.isSigningIn = false
                }
            }
        )
    }
    val context = LocalContext.current
    // The picker returns null when the user backs out without a choice, so only a real Uri starts
    // an upload. The upload runs in this composition's scope and is cancelled if the screen leaves
    // composition.
    val launcher = rememberLauncherForActivityResult(PickVisualMedia()) { uri ->
        if (uri != null) {
            scope.launch {
                uploadAvatar(isLoading, context, uri)
            }
        }
    }

    // Children are drawn in order: black fill, header image, page column, then the editor overlay
    // last, so the overlay covers everything.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        showImage(
            "https://img.media.example/d4/pic/1725524598866.webp?t=1725524598911",
            modifier = Modifier.fillMaxWidth(),
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        )
        Column(
            modifier = Modifier.statusBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BackButton(onBack = {
                if (isEditNickname.value) {
                    isEditNickname.value = false
                } else {
                    navigateBack(null)
                }
            })
            Gap(22.dp)

            // The avatar and the badge below it share one click handler, so tapping either one
            // opens the picker.
            Box {
                Box(
                    modifier = (
                        Modifier
                            .size(128.dp)
                            .clip(CircleShape)
                            .rippleClickable(onClick = {
                                if (!isNetworkAvailable()) {
                                    // When offline, only a toast is shown and the picker is not
                                    // opened.
                                    showToast(getResString(2131952439), true)
                                } else {
                                    // The flag is raised just before the picker launches, and
                                    // ImageOnly keeps videos out of the picker.
                                    AppState.launchingExternalActivity = true
                                    launcher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                                }
                            })
                            .border(4.dp, Color.White, CircleShape)
                    )
                ) {
                    // collectAsState recomposes this Box each time the avatar flow emits, so a new
                    // URL replaces the image without further code.
                    val avatarUrl = UserInfo.avatarUrl.collectAsState().value
                    showImage(
                        avatarUrl,
                        modifier = Modifier.size(128.dp),
                        placeholder = R.drawable.icon_default_avatar
                    )
                }
                // graphicsLayer comes first, so its 4 dp shift right and up moves the background,
                // the clip and the touch area together off the BottomEnd corner.
                Box(
                    modifier = Modifier
                        .graphicsLayer(GraphicsLayerBlock)
                        .size(40.dp)
                        .background(Color(0xE6FFFFFF), CircleShape)
                        .align(Alignment.BottomEnd)
                        .clip(CircleShape)
                        .rippleClickable(onClick = {
                            if (!isNetworkAvailable()) {
                                showToast(getResString(2131952439), true)
                            } else {
                                AppState.launchingExternalActivity = true
                                launcher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                            }
                        })
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_edit_photo_camera),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp).align(Alignment.Center)
                    )
                }
            }

            Gap(20.dp)
            // The row is centred, so the label and the edit icon stay together in the middle
            // whatever the nickname's length.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BoxWithConstraints {
                    NicknameLabel()
                }
                Gap(2.dp)
                // The flag is set before focus is requested, so the editor and its InputField are
                // composed when the coroutine runs.
                Image(
                    painter = painterResource(id = R.drawable.icon_music_edit),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .rippleClickable(radius = 16.dp, onClick = {
                            isEditNickname.value = true
                            scope.launch {
                                focusNicknameInput(focusRequester, keyboardController)
                            }
                        }),
                    contentScale = androidx.compose.ui.layout.ContentScale.Inside
                )
            }
            Gap(56.dp)

            // onResult signs the client out only when it gets true, and does nothing if
            // LoginManager.client is null. In both cases it logs the event and clears the loading
            // flag.
            SignInSection(
                signInState,
                onStart = {
                    isLoading.value = true
                },
                onResult = { signedOut ->
                    if (signedOut) {
                        LoginManager.client?.signOut()
                    }
                    Analytics.logEvent("logout")
                    isLoading.value = false
                }
            )

            Spacer(modifier = Modifier.height(14.dp))

            // This only opens the confirmation dialog. Deletion itself waits for onConfirm below.
            Button(
                onClick = { showConfirmDialog.value = true },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .sizeIn(minWidth = 220.dp, minHeight = 40.dp),
                shape = RoundedCornerShape(20.dp),
                border = BorderStroke(1.dp, SolidColor(Color(0x99FFFFFF))),
                colors = ButtonDefaults.buttonColors(Color.Transparent)
            ) {
                AccountButtonLabel()
            }
        }

        // The remember sits inside this branch, so each opening of the editor starts from the
        // current nickname. For "Alex" the selection is TextRange(4), which puts the cursor after
        // the last letter.
        if (isEditNickname.value) {
            val nickname = remember {
                mutableStateOf(
                    TextFieldValue(UserInfo.getNickname(), TextRange(UserInfo.getNickname().length))
                )
            }
            // Tapping the dimmed area closes the editor.
            Box(
                modifier = Modifier
                    .noRippleClickable(onClick = { isEditNickname.value = false })
                    .fillMaxSize()
                    .background(Color(0xCC000000))
            ) {
                // imePadding lifts this 138 dp panel above the keyboard. Only its top corners are
                // rounded because it sits on the bottom edge.
                Box(
                    modifier = Modifier.imePadding()
                        .fillMaxWidth()
                        .height(138.dp)
                        .background(
                            Color(0xFF1F1F20),
                            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                        )
                        .align(Alignment.BottomEnd)
                ) {
                    // The field accepts up to 100 characters, but saving needs 1 to 50. For
                    // example, 60 typed characters leave the button dimmed, and tapping it shows
                    // the length toast.
                    InputField(
                        modifier = Modifier.fillMaxWidth(),
                        value = nickname,
                        focusRequester = focusRequester,
                        fontSize = 18.sp,
                        textColor = Color.White,
                        singleLine = false,
                        contentPadding = PaddingValues(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 22.dp),
                        showCounter = false,
                        maxLength = 100
                    )
                    // This is read on every recomposition, so the button's alpha follows each
                    // keystroke: 1 for lengths 1 to 50, otherwise 0.6.
                    val length = nickname.value.text.length
                    CommonButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 14.dp)
                            .alpha(if (length in 1..50) 1f else 0.6f)
                            .align(Alignment.BottomEnd)
                            .padding(),
                        text = stringResource(2131952782),
                        fontSize = 12.sp,
                        backgroundColor = Color(0xFFFF2A74),
                        contentPadding = PaddingValues(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
                        onClick = {
                            val currentLength = nickname.value.text.length
                            if (currentLength in 1..50) {
                                val newName = nickname.value.text
                                // An unchanged name just closes the editor, with no network check
                                // and no save.
                                if (newName == UserInfo.getNickname()) {
                                    isEditNickname.value = false
                                } else if (!isNetworkAvailable()) {
                                    showToast(getResString(2131952439), true)
                                } else {
                                    scope.launch {
                                        // saveNickname receives the loading flag, text, keyboard,
                                        // focus and editor states, so any closing or loading
                                        // changes after the save happen there.
                                        saveNickname(isLoading, nickname, keyboardController, focusRequester, isEditNickname)
                                    }
                                }
                            } else {
                                // This covers an empty field, for example, where length 0 falls
                                // outside 1..50.
                                showToast(getResString(2131953132), true)
                            }
                        }
                    )
                }
            }
        }
    }

    if (showConfirmDialog.value) {
        showTextDialog(
            title = getResString(2131952218),
            message = getResString(2131952216),
            confirmText = getResString(2131951756),
            cancelText = getResString(2131951888),
            onConfirm = { confirmed ->
                if (confirmed) {
                    // When offline, showConfirmDialog stays true, so the dialog stays composed
                    // after the toast.
                    if (!isNetworkAvailable()) {
                        showToast(getResString(2131952439), true)
                    } else {
                        // Deletion runs on Dispatchers.IO. It gets the loading flag and the dialog
                        // flag, so it can change both.
                        scope.launch(Dispatchers.IO) {
                            deleteAccount(isLoading, showConfirmDialog)
                        }
                    }
                } else {
                    // Cancelling only hides the dialog. No network check or request is made.
                    showConfirmDialog.value = false
                }
            },
        )
    }
}

/**
 * Draws a 56 dp header row with a 13 dp left gap, a 30 dp back icon and a title. The icon's click
 * calls the caller's onBack.
 */
@Composable
fun BackButton(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Gap(13.dp)
        // A ripple radius of 15 dp is half the 30 dp icon, so the ripple stays within the icon's
        // square.
        Image(
            painter = painterResource(id = R.drawable.icon_back),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp, 30.dp)
                .autoMirror()
                .rippleClickable(radius = 15.dp, onClick = { onBack() }),
            contentScale = androidx.compose.ui.layout.ContentScale.Inside
        )
        Text(
            text = stringResource(2131951970),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily,
        )
    }
}
