/*
 * Shows a page that lets the user clarify an audio item's cover image and then choose between the
 * original and the clarified result. The page reads the view model's uiState status to pick a
 * panel: the intro panel starts the job, the progress panel animates the reported progress until
 * it reaches 1, and the description panel offers the two covers. Back presses and the title-bar
 * back both go through backClick. During a running job, backClick opens a dialog instead of
 * leaving. Otherwise it returns the chosen cover to the caller, or null.
 */
package clarify

import app.util.AnalyticsEvents as Analytics
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import datamanager.AudioDataManager
import com.raldanor.musicplayer.R
import app.compose.pageBackground
import app.compose.CommonLayoutWithTitleBar as ColumnWithTitleBar
import app.music.MusicController
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDrawables
import app.dallezo.rememberViewModelStoreOwner
import app.compose.CommonButton
import app.ui.common.CommonDialog
import app.ui.common.CoverImage
import app.ui.widget.GradientButton
import app.compose.observeLifecycleEvents as LifecycleEffect
import app.compose.VerticalSpacer as VerticalSpace
import androidx.compose.foundation.layout.navigationBarsPadding as navigationBarPadding

/**
 * onBackClick receives the clarified cover path only when the user picked it, otherwise null, and
 * it also gets null when a running job is abandoned.
 */
@Composable
fun CoverClarifyPage(
    audioId: String,
    cover: String,
    audioPath: String,
    viewModel: CoverClarifyViewModel = viewModel(
        viewModelStoreOwner = rememberViewModelStoreOwner(
            "${LocalLifecycleOwner.hashCode()}_${CoverClarifyViewModel::class.java.name}",
            true
        )
    ),
    onBackClick: (clarify: String?) -> Unit,
) {
    // Holds whether the leave-while-clarifying dialog is visible; backClick sets it and the
    // dialog, progress end and intro panel clear it.
    val showClarifyJobHasCancel = remember { mutableStateOf(false) }
    // Keyed on Unit, so the event is logged once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        Analytics.logEvent("page_show", null)
    }

    // When the page leaves, the audio entry for audioId is refreshed and data listeners are
    // notified, so a cover chosen here shows up elsewhere.
    LifecycleEffect(onDispose = {
        MusicController.refreshAudios(audioId)
        AudioDataManager.notifyDataChanged()
    })

    BackHandler {
        backClick(viewModel, onBackClick, showClarifyJobHasCancel)
    }

    // Keeps the cover from the first composition, so all panels keep showing the same original
    // image even if the caller later passes a different cover.
    val rememberedCover = remember { cover }

    ColumnWithTitleBar(
        modifier = Modifier.pageBackground().navigationBarPadding(),
        title = stringResource(2131951853),
        onBack = {
            backClick(viewModel, onBackClick, showClarifyJobHasCancel)
        }
    ) {
        // status 1: clarifying, 2: finished, otherwise not started
        when (viewModel.uiState.status) {
            // Status 1 means a job is running; the panel only calls showResult once its own
            // animated bar has reached 1, not when the view model's progress does.
            1 -> {
                ProgressPanel(
                    cover = rememberedCover,
                    progressGetter = {
                        viewModel.uiState.progress
                    },
                    onProgressEnd = {
                        showClarifyJobHasCancel.value = false
                        viewModel.showResult()
                    }
                )
            }
            2 -> {
                // A null clarifiedCover is passed as an empty string; the selection itself is read
                // through a lambda, so uiState.useClarified is read where the buttons are drawn.
                DescriptionPanel(
                    cover = rememberedCover,
                    clarifiedCover = viewModel.clarifiedCover ?: "",
                    isClarifiedSelected = {
                        viewModel.uiState.useClarified
                    },
                    onSelect = { useClarified ->
                        viewModel.selectCover(audioId, useClarified)
                    }
                )
            }
            else -> {
                // Runs on every composition of this branch, so the leave dialog can never show
                // while no job is running.
                showClarifyJobHasCancel.value = false

                IntroPanel(cover = rememberedCover, startClarify = {
                    viewModel.startClarify(audioId, rememberedCover, audioPath)
                })
            }
        }
    }

    // The dialog's abandon action gets a Boolean; only when it is false is the job cancelled and
    // the page left with null, while dismissing just hides the dialog and the job goes on.
    if (showClarifyJobHasCancel.value) {
        CommonDialog(title = stringResource(2131952946),
            tip = stringResource(2131952908),
            actionLabel = stringResource(2131953191),
            abandonLabel = stringResource(2131952450),
            onDismissAction = {
                showClarifyJobHasCancel.value = false
            },
            onAbandonAction = {
                if (!it) {
                    viewModel.clarifyJob?.cancel(null)
                    onBackClick(null)
                }
            })
    }
}

/**
 * Draws a square cover, inset 80dp on each side with 12dp rounded corners, with a pill-shaped
 * label at the top start; content is drawn last, so it sits on top of the image and label.
 */
@Composable
fun CoverItem(
    cover: String,
    labelRes: Int,
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = Modifier
            .padding(horizontal = 80.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12.dp))
    ) {
        CoverImage(
            data = cover,
            modifier = Modifier.fillMaxSize(),
            placeholder = appDrawables().defaultCover
        )
        Text(
            text = stringResource(labelRes),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(6.dp)
                .background(Color(0x99000000), CircleShape)
                .padding(horizontal = 8.dp, vertical = 5.dp),
            color = Color.White,
            fontSize = 12.sp
        )
        content()
    }
}

/**
 * Shared by the system back handler and the title-bar back so both follow the same rule. Example:
 * with status 2 and useClarified true, the caller gets viewModel.clarifiedCover; with status 0 it
 * gets null.
 */
fun backClick(
    viewModel: CoverClarifyViewModel,
    onBackClick: (clarify: String?) -> Unit,
    showClarifyJobHasCancel: MutableState<Boolean>,
) {
    // Leaving is blocked only while the job runs; the user must confirm through the dialog, which
    // cancels clarifyJob.
    if (viewModel.uiState.status == 1) {
        showClarifyJobHasCancel.value = true
    } else {
        onBackClick(if (viewModel.uiState.useClarified) viewModel.clarifiedCover else null)
    }
}

/**
 * progressGetter is read inside this panel, so progress changes recompose here and restart the
 * keyed effect.
 */
@Composable
fun ColumnScope.ProgressPanel(
    cover: String,
    progressGetter: () -> Float,
    onProgressEnd: () -> Unit,
) {
    Text(
        text = stringResource(2131953196),
        modifier = Modifier
            .padding(top = 16.dp, bottom = 12.dp)
            .align(Alignment.CenterHorizontally),
        color = appColors().textPrimary,
        fontSize = 16.sp
    )
    CoverItem(cover, 2131951728)
    VerticalSpace(20.dp)
    // The bar starts at 0 and first moves to 0.1, so some motion shows before any real progress
    // arrives.
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        progress.animateTo(0.1f)
    }
    // Keyed on the current progress value, so each new value cancels the running effect and
    // animates from where the bar is now. Example: values 0.3 then 1.0 make the bar go to 0.3,
    // then to 1.0, and only after reaching 1 does onProgressEnd fire. The check is done after the
    // animation, so an interrupted animation never calls it.
    LaunchedEffect(progressGetter()) {
        progress.animateTo(progressGetter())
        if (progress.value >= 1f) {
            onProgressEnd()
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 56.dp)
    ) {
        LinearProgressIndicator(
            progress.value,
            Modifier
                .height(24.dp)
                .fillMaxWidth(),
            appColors().primary,
            appColors().progressTrack,
            StrokeCap.Round
        )
        // The percent shown is truncated, not rounded. Example: a value of 0.437 becomes 43.
        Text(
            text = stringResource(2131953121, (progress.value * 100).toInt().toString()),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 12.sp
        )
    }
    Text(
        text = stringResource(2131951855),
        modifier = Modifier
            .padding(horizontal = 38.dp, vertical = 20.dp)
            .fillMaxWidth(),
        color = appColors().textSecondary,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun ColumnScope.DescriptionPanel(
    cover: String,
    clarifiedCover: String,
    isClarifiedSelected: () -> Boolean,
    onSelect: (Boolean) -> Unit,
) {
    Text(
        text = stringResource(2131953196),
        modifier = Modifier
            .padding(top = 16.dp, bottom = 12.dp)
            .align(Alignment.CenterHorizontally),
        color = appColors().textPrimary,
        fontSize = 16.sp
    )
    // The original cover counts as selected whenever the clarified one is not, so exactly one of
    // the two buttons shows the selected style at any time.
    CoverItem(cover, 2131951728) {
        SelectButton(
            selectedGetter = { !isClarifiedSelected() },
            onClick = { onSelect(false) }
        )
    }
    VerticalSpace(48.dp)
    // Tapping either button calls onSelect with a fixed value, so tapping the already selected one
    // sends the same choice again.
    CoverItem(clarifiedCover, 2131951663) {
        SelectButton(
            selectedGetter = isClarifiedSelected,
            onClick = { onSelect(true) }
        )
    }
}

@Composable
fun ColumnScope.IntroPanel(
    cover: String,
    startClarify: () -> Unit,
) {
    Text(
        text = stringResource(2131951854),
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        color = appColors().textSecondary,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
    Image(
        painter = painterResource(R.drawable.pic_cover_clarify),
        contentDescription = "",
        modifier = Modifier
            .padding(horizontal = 46.dp)
            .fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
    Text(
        text = stringResource(2131953196),
        modifier = Modifier
            .padding(top = 23.dp, bottom = 12.dp)
            .align(Alignment.CenterHorizontally),
        color = appColors().textPrimary,
        fontSize = 16.sp
    )
    CoverItem(cover, 2131951728)
    VerticalSpace(24.dp)
    // startClarify is passed through unchanged; the view model decides the status change that
    // swaps this panel for the progress panel.
    CommonButton(
        text = stringResource(2131952879),
        onClick = startClarify,
        modifier = Modifier
            .padding(horizontal = 46.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp, max = 60.dp)
    )
    VerticalSpace(24.dp)
}

@Composable
fun BoxScope.SelectButton(
    selectedGetter: () -> Boolean,
    onClick: () -> Unit,
) {
    // The selected state gets a solid black button; the unselected state gets a white-bordered
    // button. Both share the same bottom-centre placement and size limits, so switching between
    // them does not shift the layout.
    if (selectedGetter()) {
        CommonButton(
            text = stringResource(2131953133),
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 11.dp)
                .widthIn(min = 105.dp)
                .heightIn(min = 28.dp, max = 40.dp),
            backgroundColor = Color.Black,
            textColor = Color.White,
            fontSize = 12.sp,
            contentPadding = PaddingValues(4.dp, 4.dp, 4.dp, 4.dp)
        )
    } else {
        GradientButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 11.dp)
                .widthIn(min = 105.dp)
                .heightIn(min = 28.dp, max = 40.dp),
            text = stringResource(2131953124),
            fontSize = 12.sp,
            textColor = Color.White,
            brush = Brush.verticalGradient(
                0f to Color.Black.copy(alpha = 0.05f),
                1f to Color.Black.copy(alpha = 0.05f)
            ),
            borderColor = Color.White,
            contentPadding = PaddingValues(4.dp, 4.dp, 4.dp, 4.dp),
            onClick = onClick
        )
    }
}
