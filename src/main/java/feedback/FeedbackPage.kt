/*
 * Builds a Compose feedback screen where the user writes a required message, attaches up to four
 * images from the system photo picker and may leave contact details. Every input is sent to
 * FeedbackViewModel as a FeedbackEvent, and each section reads what it shows back from
 * viewModel.currentState() or viewModel.images, so the view model holds the form state and the
 * composables only render it. FeedbackPage stacks the three sections in a scrolling column above a
 * bottom button whose enabled flag comes from the view model. FeedbackTextField and SectionTitle
 * are shared building blocks, and Theme supplies colours from the current composition.
 */
package feedback

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents as Analytics
import app.compose.WeightSpacer
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import ads2.OpenAdHelper
import androidx.compose.foundation.layout.systemBarsPadding
import app.compose.NavigationHelper.back as navigateBack
import app.theme.AppTypography.montserratFamily
import app.theme.ColorData
import app.theme.currentTextStyle

/**
 * In this file the value is used only as the counter's denominator; the content field itself
 * passes every change straight to the view model.
 */
private const val MAX_CONTENT_LENGTH = 100

/**
 * Once viewModel.images holds this many entries the add tile is no longer drawn, so the picker
 * can't be opened again until an image is removed.
 */
private const val MAX_IMAGE_COUNT = 4

/**
 * Hosts the whole feedback form. The system back gesture and the bottom button dispatch different
 * events: back sends OnSubmit and then leaves the page, while the button sends only OnDismiss and
 * leaves navigation to whatever handles that event.
 */
@Composable
fun FeedbackPage(
    from: String,
    viewModel: FeedbackViewModel = viewModel()
) {
    // Assigned on every recomposition, so the view model always holds the latest caller tag before
    // any event is dispatched.
    viewModel.from = from
    // Keyed on Unit, this runs once when the page enters composition, not on each recomposition,
    // so the show event is logged once per visit.
    LaunchedEffect(Unit) {
        Analytics.logEvent("feedback_page_show", from)
        Analytics.logPage("feedback")
    }
    // OnSubmit is dispatched before navigateBack(), so the view model receives it while the page
    // is still in composition.
    BackHandler {
        viewModel.dispatch(FeedbackEvent.OnSubmit)
        navigateBack()
    }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        // Tapping outside the input fields hides the keyboard.
        modifier = Modifier
            .noIndicationClickable(
                onClick = {
                    keyboardController?.hide()
                }
            )
    ) {
        // The photo picker returns a null Uri when the user closes it without choosing, and that
        // case is dropped so no empty image is added.
        val uriLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia(),
            onResult = { uri: Uri? ->
                if (uri != null) {
                    viewModel.dispatch(FeedbackEvent.OnImageAdd(uri))
                }
            }
        )
        // Only this inner column scrolls; the bottom button sits outside it and stays in place
        // while the sections scroll.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .systemBarsPadding()
                .verticalScroll(rememberScrollState())
        ) {
            VerticalSpacer(24f)
            FeedbackFormSection(viewModel)
            VerticalSpacer(24f)
            // Focus is cleared first so the open text field loses focus before the picker covers
            // the screen. Setting OpenAdHelper.skipNextForeground as the picker is launched
            // matters because returning from the picker brings the app back to the foreground.
            FeedbackImageAttachments(viewModel, onAddClick = {
                focusManager.clearFocus(false)
                uriLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
                OpenAdHelper.skipNextForeground = true
            })
            VerticalSpacer(24f)
            FeedbackTextSection(viewModel)
        }
        WeightSpacer()
        // The enabled flag is read from currentState() during composition, so the button is
        // redrawn whenever the view model publishes a state with a different submitEnabled.
        CommonButton(
            text = stringResource(R.string.SD_5),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxWidth()
                .height(44.dp),
            enabled = viewModel.currentState().submitEnabled,
            onClick = {
                viewModel.dispatch(FeedbackEvent.OnDismiss)
            }
        )
    }
}

/**
 * Draws the required message field with a live length counter laid over its bottom-right corner.
 */
@Composable
fun FeedbackFormSection(viewModel: FeedbackViewModel) {
    val focusRequester = remember { FocusRequester() }
    SectionTitle(
        title = stringResource(R.string.SD_6),
        withAsterisk = true
    )
    VerticalSpacer(8f)
    Box(
        modifier = Modifier.wrapContentHeight()
    ) {
        // The field grows with its text between 120 and 240 dp, animating the change. The 24 dp
        // bottom padding keeps typed lines clear of the counter drawn over that corner.
        FeedbackTextField(
            modifier = Modifier
                .sizeIn(minHeight = 120.dp, maxHeight = 240.dp)
                .animateContentSize(),
            text = viewModel.currentState().content,
            focusRequester = focusRequester,
            imeAction = ImeAction.Next,
            padding = PaddingValues(12.dp, 12.dp, 12.dp, 24.dp),
            singleLine = false,
            onValueChange = { contentStr ->
                viewModel.dispatch(FeedbackEvent.OnContentChanged(contentStr))
            }
        )
        // Character counter, e.g. "12/100".
        Text(
            text = buildAnnotatedString {
                // An empty message shows a plain "0"; otherwise the length is drawn in the accent
                // colour. For example, "hello" renders as an accented "5" followed by "/100".
                if (viewModel.currentState().content.isEmpty()) {
                    append("0")
                } else {
                    withStyle(SpanStyle(color = Theme.colors.accent)) {
                        append(viewModel.currentState().content.length.toString())
                    }
                }
                append("/$MAX_CONTENT_LENGTH")
            },
            fontSize = 14.sp,
            color = Theme.colors.textSecondary,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 12.dp, bottom = 8.dp),
        )
    }
}

/**
 * Draws the optional single-line contact field; ImeAction.Done makes it the last stop of the
 * keyboard's action key, after the message field's Next.
 */
@Composable
fun FeedbackTextSection(viewModel: FeedbackViewModel) {
    val focusRequester = remember { FocusRequester() }
    SectionTitle(title = stringResource(R.string.SD_12))
    VerticalSpacer(8f)
    FeedbackTextField(
        modifier = Modifier.height(42.dp),
        text = viewModel.currentState().contact,
        focusRequester = focusRequester,
        imeAction = ImeAction.Done,
        padding = PaddingValues(12.dp, 0.dp),
        onValueChange = { contractStr ->
            viewModel.dispatch(FeedbackEvent.OnContractChanged(contractStr))
        }
    )
}

/**
 * Shows a thumbnail with a delete badge for each attached image, then an add tile while there is
 * room, plus an image counter in the box's bottom-right corner.
 */
@Composable
fun FeedbackImageAttachments(
    viewModel: FeedbackViewModel,
    onAddClick: () -> Unit = {},
) {
    SectionTitle(title = stringResource(R.string.SD_25))
    VerticalSpacer(8f)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(Theme.colors.inputBackground, RoundedCornerShape(4.dp))
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VerticalSpacer(6f)
            // Each thumbnail sits in a 68 dp box but is drawn at 56 dp, which leaves a margin so
            // the 16 dp delete badge at TopEnd overlaps the picture's corner instead of covering
            // its middle.
            viewModel.images.forEach { image ->
                Box(modifier = Modifier.size(68.dp)) {
                    Image(
                        painter = rememberAsyncImagePainter(model = image),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clip(RoundedCornerShape(4.dp))
                            .size(56.dp),
                        contentScale = ContentScale.Crop
                    )
                    // Tapping the badge dispatches OnImageRemove with that same image value, so
                    // the view model removes it by matching the value.
                    Image(
                        painter = painterResource(id = R.drawable.icon_feedback_del),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.TopEnd)
                            .clickable {
                                viewModel.dispatch(
                                    FeedbackEvent.OnImageRemove(image)
                                )
                            }
                    )
                }
            }
            // With 3 images, 3 < 4 and the add tile is shown; with 4 it is hidden.
            if (viewModel.images.size < MAX_IMAGE_COUNT) {
                Box(
                    modifier = Modifier.size(68.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_feedback_add),
                        contentDescription = null,
                        modifier = Modifier
                            .size(56.dp)
                            .align(Alignment.Center)
                            .clickable { onAddClick() }
                    )
                }
            }
        }
        // Image counter, e.g. "2/4".
        Text(
            text = buildAnnotatedString {
                // Mirrors the message counter: "0" when there are no images, otherwise the count
                // in the accent colour, so two images read as an accented "2" followed by "/4".
                if (viewModel.images.isEmpty()) {
                    append("0")
                } else {
                    withStyle(SpanStyle(color = Theme.colors.accent)) {
                        append(viewModel.images.size.toString())
                    }
                }
                append("/$MAX_IMAGE_COUNT")
            },
            fontSize = 14.sp,
            color = Theme.colors.textSecondary,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 12.dp, bottom = 8.dp),
        )
    }
}

/**
 * Renders a section heading; when withAsterisk is true it appends a marker in a fixed pink that
 * ignores the theme.
 */
@Composable
fun SectionTitle(
    modifier: Modifier = Modifier,
    title: String,
    withAsterisk: Boolean = false
) {
    Text(
        text = buildAnnotatedString {
            append(title)
            if (withAsterisk) {
                // The spaces around the asterisk are part of the text, so the marker stands apart
                // from the title.
                withStyle(SpanStyle(color = Color(0xFFFF2A74))) {
                    append(" * ")
                }
            }
        },
        fontSize = 16.sp,
        color = Theme.colors.textSecondary,
        modifier = modifier,
        letterSpacing = 0.sp
    )
}

/**
 * A BasicTextField wrapped in Material's TextFieldDecorationBox, giving the field Material content
 * padding while the focused and unfocused indicator colours are transparent, so no underline is
 * drawn. The text is fully controlled: it shows only the text passed in, and every edit goes to
 * onValueChange. The TextFieldDecorationBox API is marked experimental, which is why the opt-in is
 * needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FeedbackTextField(
    modifier: Modifier = Modifier,
    text: String,
    focusRequester: FocusRequester,
    imeAction: ImeAction = ImeAction.Done,
    padding: PaddingValues = PaddingValues(0.dp),
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit,
) {
    // The focusRequester modifier comes after the background, so the requester is tied to this
    // field. The caller supplies the requester and keeps it across recompositions.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .background(Theme.colors.inputBackground, RoundedCornerShape(4.dp))
            .focusRequester(focusRequester),
        textStyle = TextStyle(
            color = Theme.colors.textPrimary,
            fontSize = 14.sp,
            fontFamily = montserratFamily,
        ),
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        singleLine = singleLine,
        cursorBrush = SolidColor(Theme.colors.accent),
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = text,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = remember { MutableInteractionSource() },
                placeholder = {},
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Theme.colors.inputBackground,
                    cursorColor = Theme.colors.accent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                contentPadding = padding,
            )
        },
    )
}

/** The current theme's colours, as this page reads them. */
private object Theme {
    /**
     * The getter is composable, so colours can only be read during composition. It takes them from
     * currentTextStyle() each time it is read, rather than keeping a cached copy.
     */
    val colors: ColorData
        @Composable get() = currentTextStyle()
}
