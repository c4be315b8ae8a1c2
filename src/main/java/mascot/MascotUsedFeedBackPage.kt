/*
 * Builds a feedback page in Compose where the user picks one of four like icons, toggles any of
 * five reason options and may type free text before submitting. MascotUsedFeedBackPage owns all
 * the state: the chosen icon index (-1 for none), the list of chosen option indices and the text.
 * It hands those same state objects to FeedbackDetailPanel, FeedbackOptionList and
 * SubmitFeedbackForm, so a tap in one panel recomposes any other panel that reads that state.
 * Submitting logs analytics events with one-based numbers, and only when an icon and at least one
 * option are chosen. Back or the close icon raises FeedbackRetentionDialog, whose two buttons
 * either keep the user on the page or clear the pending home route and log a close event.
 */
package mascot

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.intent2.HomePagerRouter
import app.theme.AppTypography.montserratFamily
import app.util.AnalyticsEvents as Analytics
import app.util.toast
import app.compose.CenterDialog
import app.compose.WeightSpacer
import app.compose.noIndicationClickable
import app.compose.CenterDialog as showDialog
import app.compose.showTextDialog

/**
 * Step three of the form: a free-text box and the submit button. It takes the caller's ColumnScope
 * because Modifier.align(Alignment.CenterHorizontally) exists only inside a column scope.
 */
@Composable
fun SubmitFeedbackForm(
    scope: ColumnScope,
    feedbackText: MutableState<String>,
    step: MutableState<Int>,
    selectedOptions: SnapshotStateList<Int>,
) {
    // Remembered so the same FocusRequester survives recomposition and stays tied to the text
    // field.
    val focusRequester = remember { FocusRequester() }
    FeedbackStepTitle(3, R.string.feedback_title3)
    MiscSpacer(14.dp)
    // showTextDialog is handed the MutableState itself rather than a String, so the text it holds
    // is the page's shared feedbackText that the submit handler reads.
    showTextDialog(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(100.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFE8EFF5), RoundedCornerShape(8.dp)),
        value = feedbackText,
        focusRequester = focusRequester,
        textColor = Color(0xFFB5B5B5),
        fontSize = 12.sp,
        contentPadding = PaddingValues(6.dp, 8.dp, 6.dp, 8.dp),
        placeHolder = stringResource(R.string.feedback_tips),
        placeholderColor = Color(0xFFB5B5B5),
    )
    MiscSpacer(12.dp)
    val submitText = stringResource(R.string.submit)
    // The button stays dimmed until a like icon and at least one option are chosen
    val alpha = if (step.value != -1 && selectedOptions.isNotEmpty()) 1.0f else 0.3f
    // showDialog acts as the submit button here. The alpha modifier only dims it and does not
    // block clicks, which is why onButtonClick repeats the same check before doing anything.
    showDialog(
        modifier = with(scope) { Modifier.alpha(alpha).align(Alignment.CenterHorizontally) }
            .sizeIn(minWidth = 200.dp, minHeight = 42.dp),
        textColor = Color.White,
        horizontalGradient = Brush.verticalGradient(
            0.0f to Color(0xFF3CDBFF),
            1.0f to Color(0xFF1372FF),
        ),
        textString = submitText,
        onButtonClick = {
            if (step.value != -1 && selectedOptions.isNotEmpty()) {
                HomePagerRouter.clearPendingRoute()
                // Values are shifted to one-based numbers. With the third icon chosen (step 2) and
                // options tapped as index 3 then index 0, this logs 3 and "4, 1": the list keeps
                // tap order, and joinToString separates with ", ".
                Analytics.logEvent(
                    "2submit",
                    step.value + 1,
                    selectedOptions.map { it + 1 }.joinToString(transform = { it.toString() }),
                )
                // Free text is optional and is logged as a separate event only when non-empty. It
                // is sent as typed without trimming, so a string of spaces still counts.
                if (feedbackText.value.isNotEmpty()) {
                    Analytics.logEvent("2submit_text", null, null, feedbackText.value)
                }
                // The form state is not reset after the toast, so pressing submit again logs the
                // same values again.
                toast(defaultStringLazy(R.string.feedback_success), true)
            }
        },
    )
    MiscSpacer(16.dp)
}

/**
 * Step two: five toggleable reason options. A choice is stored as its position 0–4 in
 * stringResArr, not as its string id, so reordering that list changes what the logged numbers
 * mean.
 */
@Composable
fun FeedbackOptionList(
    intItemList: SnapshotStateList<Int>,
) {
    val stringResArr = remember {
        listOf(
            R.string.feedback_option_1,
            R.string.feedback_option_2,
            R.string.feedback_option_3,
            R.string.feedback_option_4,
            R.string.feedback_option_5,
        )
    }
    FeedbackStepTitle(2, R.string.feedback_title2)
    MiscSpacer(10.dp)
    // Each row's click handler and icon both read intItemList, a snapshot list, so adding or
    // removing an index recomposes the row with the matching icon.
    stringResArr.forEachIndexed { index, stringId ->
        Row(
            modifier = Modifier
                .noIndicationClickable(onClick = {
                    // Tapping an option toggles its index in the selection
                    if (intItemList.contains(index)) {
                        // Kotlin's MutableList.remove takes an element, not a position, so this
                        // deletes the stored option number wherever it sits in the list.
                        intItemList.remove(index)
                    } else {
                        intItemList.add(index)
                    }
                })
                .padding(vertical = 4.dp)
                .padding(start = 19.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(
                    if (intItemList.contains(index)) {
                        R.drawable.icon_pet_feedback_selected
                    } else {
                        R.drawable.icon_pet_feedback_unselected
                    }
                ),
                contentDescription = null,
            )
            MiscSpacer(5.dp)
            Text(
                text = stringResource(stringId),
                color = Color(0xFF1D37A8),
                fontSize = 14.sp,
                fontFamily = montserratFamily,
            )
        }
    }
}

/**
 * Shown when the user tries to leave. onDismiss(false) means stay and onDismiss(true) means leave;
 * the page hides the dialog in both cases.
 */
@Composable
fun FeedbackRetentionDialog(
    onDismiss: (Boolean) -> Unit,
) {
    // Runs once each time the dialog enters composition, so every new appearance logs "3show"
    // again but recompositions do not.
    LaunchedEffect(Unit) {
        Analytics.logEvent("3show")
    }
    CenterDialog(
        dismissCallback = { onDismiss(false) },
        backgroundColor = Color.Transparent,
        canDismiss = false,
        cancelable = false,
    ) {
        // The Box takes its size from the Column, because a matchParentSize child does not affect
        // the Box's measurement. FillBounds then stretches the background art to whatever height
        // the text needs.
        Box(modifier = Modifier.width(250.dp).align(Alignment.TopCenter)) {
            Image(
                painter = painterResource(R.drawable.icon_pet_feedback_retention_bg),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                MiscSpacer(28.dp)
                Text(
                    text = stringResource(R.string.feedback_dismiss_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFF1D37A8),
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W900,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Center,
                )
                MiscSpacer(16.dp)
                Text(
                    text = stringResource(R.string.feedback_dismiss_content),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0x99000000),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
                MiscSpacer(24.dp)
                // Primary button: passes false, so the user stays on the page.
                showDialog(
                    modifier = Modifier
                        .size(200.dp, 40.dp)
                        .align(Alignment.CenterHorizontally),
                    textColor = Color.White,
                    horizontalGradient = Brush.verticalGradient(
                        0.0f to Color(0xFF3CDBFF),
                        1.0f to Color(0xFF1372FF),
                    ),
                    fontWeight = FontWeight.W900,
                    textString = stringResource(2131951839),
                    onButtonClick = { onDismiss(false) },
                )
                MiscSpacer(7.dp)
                // Secondary text action: passes true, which the page treats as leaving.
                Text(
                    text = stringResource(R.string.feedback_dismiss_btn2),
                    modifier = Modifier
                        .noIndicationClickable(onClick = { onDismiss(true) })
                        .padding(horizontal = 6.dp),
                    color = Color(0xFF535D66),
                    fontSize = 16.sp,
                    fontFamily = montserratFamily,
                )
                MiscSpacer(10.dp)
            }
        }
    }
}

/**
 * Draws the step number with a trailing period, then the title, in one row; the 20dp side margins
 * are split between the two Texts.
 */
@Composable
fun FeedbackStepTitle(
    step: Int,
    stringId: Int,
) {
    Row {
        Text(
            text = "$step.",
            modifier = Modifier.padding(start = 20.dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontFamily = montserratFamily,
        )
        Text(
            text = stringResource(stringId),
            modifier = Modifier.padding(end = 20.dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontFamily = montserratFamily,
        )
    }
}

/**
 * Step one and the page header. The single choice lives in selected as an index 0–3, with -1
 * meaning none, and SubmitFeedbackForm reads the same state to gate and log the submission.
 */
@Composable
fun FeedbackDetailPanel(
    selected: MutableState<Int>,
    onClose: () -> Unit,
) {
    val iconImageId = remember {
        listOf(
            R.drawable.icon_pet_used_feedback_like1,
            R.drawable.icon_pet_used_feedback_like2,
            R.drawable.icon_pet_used_feedback_like3,
            R.drawable.icon_pet_used_feedback_like4,
        )
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1.0f)) {
            Image(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp, top = 10.dp, bottom = 2.dp)
                    .noIndicationClickable(15.dp, onClick = { onClose() })
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(Color.Black),
            )
            Text(
                text = stringResource(R.string.example_answer),
                modifier = Modifier.padding(start = 20.dp),
                fontSize = 18.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.W900,
                fontFamily = montserratFamily,
                textAlign = TextAlign.Start,
                style = LocalTextStyle.current.copy(
                    brush = Brush.horizontalGradient(
                        0.0f to Color(0xFF1D2E88),
                        1.0f to Color(0xFF1E6FD5),
                    ),
                ),
            )
            MiscSpacer(12.dp)
            FeedbackStepTitle(1, R.string.feedback_title1)
            MiscSpacer(10.dp)
            Row(modifier = Modifier.padding(start = 20.dp)) {
                // Example: with selected at 2, tapping icon 2 sets -1 and tapping icon 0 sets 0.
                // Only the icon whose index equals selected gets the blue ring.
                for (index in iconImageId.indices) {
                    val icon = iconImageId[index]
                    // The click modifier comes before border, so the whole 45dp box is the tap
                    // target and the ring is drawn inside it.
                    Box(
                        modifier = Modifier
                            .size(45.dp)
                            .noIndicationClickable(onClick = {
                                // Tapping the selected icon again clears the selection
                                selected.value = if (selected.value == index) -1 else index
                            })
                            .border(
                                3.dp,
                                if (index == selected.value) Color(0xFF2A71FF) else Color.Transparent,
                                CircleShape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Image(painter = painterResource(icon), contentDescription = null)
                    }
                    WeightSpacer(1.0f)
                }
            }
        }
        MiscSpacer(2.dp)
        Image(
            painter = painterResource(R.drawable.icon_pet_used_feedback_detail),
            contentDescription = null,
            modifier = Modifier.size(98.dp, 185.dp),
        )
    }
}

@Composable
fun MascotUsedFeedBackPage() {
    // -1 means no like icon is chosen yet; FeedbackDetailPanel writes 0–3 here.
    val stepState = remember { mutableStateOf(-1) }
    // Holds the chosen option indices in tap order. It never holds duplicates, because
    // FeedbackOptionList adds an index only when it is absent.
    val feedbackOptions = remember { SnapshotStateList<Int>() }
    val feedbackText = remember { mutableStateOf("") }
    // Logs "2show" once when the page enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        Analytics.logEvent("2show")
    }
    val showingDismissDialog = remember { mutableStateOf(false) }

    // Leaving the page first shows the retention dialog
    fun onBack() {
        showingDismissDialog.value = true
    }

    // The back handler and the close icon both get remembered references, so they stay the same
    // object across recompositions. They only set the dialog flag; no navigation happens here.
    BackHandler(onBack = remember { { onBack() } })
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
    ) {
        // Box stacks its children in order, so the scrolling Column draws over this fixed gradient
        // header and the header itself does not scroll.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(263.dp)
                .background(
                    Brush.verticalGradient(
                        0.0f to Color(0xFF84C5FF),
                        1.0f to Color.White,
                    )
                ),
        )
        // The bar insets are applied before verticalScroll, so the scroll area stays between the
        // status and navigation bars.
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState()),
        ) {
            FeedbackDetailPanel(stepState, remember { ::onBack })
            MiscSpacer(16.dp)
            FeedbackOptionList(feedbackOptions)
            MiscSpacer(24.dp)
            // this is the Column's ColumnScope, passed so SubmitFeedbackForm can center its
            // button.
            SubmitFeedbackForm(this, feedbackText, stepState, feedbackOptions)
        }
    }
    // The dialog is composed only while the flag is true, so clearing the flag in the callback
    // removes it from composition.
    if (showingDismissDialog.value) {
        FeedbackRetentionDialog(
            remember {
                { leave: Boolean ->
                    showingDismissDialog.value = false
                    // Only leaving clears the pending home route and logs "2close". Staying just
                    // hides the dialog, and pressing back again reopens it.
                    if (leave) {
                        HomePagerRouter.clearPendingRoute()
                        Analytics.logEvent("2close")
                    }
                }
            }
        )
    }
}
