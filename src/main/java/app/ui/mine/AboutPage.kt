/*
 * Renders the About screen inside a titled layout. On first composition it logs two analytics
 * events. It then stacks a 110 dp icon, a logo, the installed version name and four tab rows in a
 * centred column. In light theme a faded circular glow sits behind the column; in dark theme
 * nothing is drawn there. Taps on the icon and on the logo both cycle the remembered clickCount,
 * and each tab row runs an action object as its click handler.
 */
package app.ui.mine

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonLayoutWithTitleBar
import app.compose.NavigationHelper
import app.ui.widget.drawTabItem
import app.compose.noIndicationClickable
import app.compose.VerticalSpacer
import app.permission.PainterIcon
import app.theme.currentTextStyle
import app.theme.isDarkTheme
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.MusicApplication
import com.raldanor.musicplayer.R

@Composable
fun AboutPage() {
    // Kept across recompositions. Both click handlers move it 0→1→2→3 and then back to 0.
    val clickCount = remember { mutableStateOf(0) }
    val openTwitterLambda = OpenTwitterAction
    val openPlaylistsLambda = OpenPlaylistsAction

    // Keyed on Unit, so both events fire once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.pageEvent("aboutus_page_show")
        AnalyticsEvents.pageView("about_us")
    }

    CommonLayoutWithTitleBar(
        titleRes = R.string.setting_about,
        navController = NavigationHelper.navController.get()
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            when {
                isDarkTheme() -> Unit
                else -> {
                    // Draws a 230 dp circle at the top centre, filled with a gradient from the
                    // primary text colour at half alpha to transparent at the rim. It is declared
                    // before the Column, so the column content paints over it.
                    Box(
                        modifier = Modifier
                            .width(230.dp)
                            .height(230.dp)
                            .align(Alignment.TopCenter)
                            .background(
                                brush = Brush.radialGradient(
                                    listOf(
                                        currentTextStyle().primary.copy(alpha = 0.5f),
                                        Color.Transparent
                                    )
                                ),
                                shape = CircleShape
                            )
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                VerticalSpacer(60)

                val muso = painterResource(R.drawable.icon_about_music)
                // remember keeps one CounterIncrement bound to clickCount, so the same handler
                // object is reused on each recomposition.
                Image(
                    painter = muso,
                    contentDescription = null,
                    modifier = Modifier
                        .size(110.dp)
                        .noIndicationClickable(onClick = remember { CounterIncrement(clickCount) })
                )
                VerticalSpacer(37)

                val musoLogo = painterResource(R.drawable.icon_muso)
                PainterIcon(
                    painter = musoLogo,
                    contentDescription = null,
                    modifier = Modifier
                        .noIndicationClickable(onClick = remember {
                            {
                                // Same cycle as CounterIncrement, written inline. From 2 a tap
                                // gives 3; from 3 the next tap resets to 0.
                                if (getCount(clickCount) < 3) {
                                    clickCount.value = getCount(clickCount) + 1

                                } else {
                                    clickCount.value = 0

                                }
                            }
                        })
                )
                // Reads versionName for the app's own package through the application instance.
                // The !! throws if instance is null. Any exception from the package lookup is
                // logged under the VersionInfo tag, and version becomes null.
                val version = MusicApplication.instance!!.run {
                    try {
                        packageManager.getPackageInfo(packageName, 0)
                            .versionName
                    } catch (e: Exception) {
                        Log.e("VersionInfo", "Exception", e)
                        null
                    }
                }
                Text(
                    "$version",
                    modifier = Modifier.padding(top = 15f.dp),
                    color = currentTextStyle().textColor,
                    fontSize = 14.sp
                )
                // Padding on an empty Spacer adds 15 dp of blank height between the version text
                // and the rows.
                Spacer(
                    modifier = Modifier.padding(top = 15f.dp)
                )
                // The rows appear in this order. The Twitter and playlist handlers come from the
                // locals taken at the top of the function; the privacy and terms handlers are
                // passed directly.
                drawTabItem(
                    R.string.library_menu_item_twitter,
                    onClick = openTwitterLambda
                )
                drawTabItem(
                    R.string.music_setting_title,
                    onClick = openPlaylistsLambda
                )
                drawTabItem(
                    R.string.music_privacy_policy,
                    onClick = OpenPrivacyAction
                )
                drawTabItem(
                    R.string.library_menu_item_terms,
                    onClick = OpenTermsAction
                )
            }
        }
    }
}

/**
 * Plain read of the state's current value. The counters in this page and in CounterIncrement both
 * compare against 3 through it.
 */
fun getCount(state: MutableState<Int>) = state.value
