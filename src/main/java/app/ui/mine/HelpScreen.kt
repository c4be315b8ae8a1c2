/*
 * Renders a scrollable help page for one topic from a fixed table built under remember, which maps
 * a topic's string resource id to an ordered list of sections. A section can hold a question line,
 * a remote image and numbered reason lines, and a reason can carry its own image or a link; parts
 * left null are skipped. showSection draws the page heading from the same id it uses as the map
 * key, walks the sections in order, then calls showFooter unconditionally. showFooter takes no
 * input and draws a divider, prompt text, two outlined buttons and a labelled underlined link,
 * wired to HelpFirstButtonClick, HelpSecondButtonClick and HelpLinkClick. All text goes through
 * stringResource, so every id in the table and in the footer must be a string resource.
 */
package app.ui.mine

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.WeightSpacer as ColumnWeightedSpacer
import app.compose.CommonLayoutWithTitleBar
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.ui.mine.clickableSpanText
import app.compose.rippleClickable
import app.ui.mine.InfoItem
import app.theme.AppTypography.montserratFamily
import app.theme.currentTextStyle

/**
 * The single parameter is used twice: as the key that selects this topic's sections and, through
 * stringResource(index), as the page heading. When the id is not a key in the table, the map
 * lookup gives null. The page then shows only the heading and the footer, with no sections between
 * them.
 */
@Composable
fun showSection(
    index: Int,
) {
    // Sections of every help topic, keyed by the topic's title string
    val data =
        remember(index) {
            // Built under remember for each index and reduced to the list for it. Sections may
            // carry a question, an image, numbered reasons, or any mix; absent parts are left
            // null.
            mapOf(
                2131952086 to
                    listOf(
                        AnswerData(
                            askQuestion = 2131952674,
                            items =
                                listOf(
                                    ReasonItemData(2131952681),
                                    ReasonItemData(2131952682),
                                    ReasonItemData(2131952683),
                                ),
                        ),
                        AnswerData(
                            askQuestion = 2131952675,
                            items =
                                listOf(
                                    ReasonItemData(2131952677),
                                    ReasonItemData(2131952678),
                                    ReasonItemData(2131952679),
                                    ReasonItemData(2131952680),
                                ),
                        ),
                        AnswerData(
                            askQuestion = 2131952676,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729569173962.webp?t=1729569174015",
                        ),
                    ),
                2131952087 to
                    listOf(
                        AnswerData(
                            items =
                                listOf(
                                    ReasonItemData(2131952691),
                                    ReasonItemData(2131952692),
                                    ReasonItemData(
                                        content = 2131952693,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729569173962.webp?t=1729569174015",
                                    ),
                                ),
                        ),
                    ),
                2131952088 to
                    listOf(
                        AnswerData(
                            askQuestion = 2131952694,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575733212.webp?t=1729575733255",
                        ),
                    ),
                2131952089 to
                    listOf(
                        AnswerData(2131952695),
                        AnswerData(
                            askQuestion = 2131952696,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575796832.webp?t=1729575796874",
                        ),
                    ),
                2131952090 to
                    listOf(
                        AnswerData(
                            askQuestion = 2131952697,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575815959.webp?t=1729575816010",
                        ),
                    ),
                2131952098 to
                    listOf(
                        AnswerData(2131952698),
                        AnswerData(2131952699),
                    ),
                2131952099 to
                    listOf(
                        AnswerData(2131952700),
                        AnswerData(2131952701),
                        AnswerData(2131952702),
                    ),
                2131952100 to
                    listOf(
                        AnswerData(2131952703),
                        AnswerData(
                            askQuestion = 2131952704,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575833640.webp?t=1729575833682",
                        ),
                    ),
                2131952101 to
                    listOf(
                        AnswerData(2131952705),
                        AnswerData(
                            askQuestion = 2131952706,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575851239.webp?t=1729575851266",
                        ),
                    ),
                2131952107 to
                    listOf(
                        AnswerData(2131952645),
                        AnswerData(
                            askQuestion = 2131952646,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575733212.webp?t=1729575733255",
                        ),
                    ),
                2131952108 to listOf(AnswerData(2131952647)),
                2131952092 to
                    listOf(
                        AnswerData(2131952649),
                        AnswerData(
                            askQuestion = 2131952650,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729575867206.webp?t=1729575867244",
                        ),
                    ),
                2131952093 to
                    listOf(
                        AnswerData(
                            askQuestion = 2131952651,
                            items =
                                listOf(
                                    ReasonItemData(
                                        content = 2131952652,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729575881603.webp?t=1729575881637",
                                    ),
                                    ReasonItemData(
                                        content = 2131952653,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729575894104.webp?t=1729575894183",
                                    ),
                                ),
                        ),
                    ),
                2131952094 to
                    listOf(
                        AnswerData(2131952654),
                        AnswerData(2131952655),
                    ),
                2131952095 to
                    listOf(
                        AnswerData(
                            askQuestion = 2131952656,
                            items =
                                listOf(
                                    ReasonItemData(2131952657),
                                    ReasonItemData(
                                        content = 2131952658,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729575957735.webp?t=1729575957767",
                                    ),
                                ),
                        ),
                    ),
                2131952096 to
                    listOf(
                        AnswerData(2131952659),
                        AnswerData(
                            askQuestion = 2131952660,
                            items =
                                listOf(
                                    ReasonItemData(2131952661),
                                    ReasonItemData(2131952662),
                                    ReasonItemData(
                                        content = 2131952663,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729575957735.webp?t=1729575957767",
                                    ),
                                    ReasonItemData(
                                        content = 2131952664,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729575894104.webp?t=1729575894183",
                                    ),
                                ),
                        ),
                    ),
                2131952083 to
                    listOf(
                        AnswerData(
                            items =
                                listOf(
                                    ReasonItemData(
                                        content = 2131952666,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729576033606.webp?t=1729576033661",
                                    ),
                                    ReasonItemData(
                                        content = 2131952667,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729576132265.webp?t=1729576132296",
                                    ),
                                ),
                        ),
                        AnswerData(
                            askQuestion = 2131952665,
                            imageUrl =
                                "https://img.player.example/d4/pic/app/app/1729576147092.webp?t=1729576147151",
                        ),
                    ),
                2131952084 to
                    listOf(
                        AnswerData(
                            askQuestion = 2131952668,
                            items =
                                listOf(
                                    ReasonItemData(
                                        content = 2131952669,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729576049735.webp?t=1729576049768",
                                    ),
                                    ReasonItemData(
                                        content = 2131952670,
                                        imageUrl =
                                            "https://img.player.example/d4/pic/app/app/1729576147092.webp?t=1729576147151",
                                    ),
                                ),
                        ),
                    ),
                2131952105 to
                    listOf(
                        AnswerData(
                            items =
                                listOf(
                                    ReasonItemData(2131952671),
                                    ReasonItemData(2131952672),
                                    ReasonItemData(
                                        content = 2131952673,
                                        url = "https://myaccount.google.com/connections?filters=3,4",
                                    ),
                                ),
                        ),
                    ),
                2131952106 to
                    listOf(
                        AnswerData(
                            items =
                                listOf(
                                    ReasonItemData(2131952685),
                                    ReasonItemData(2131952686),
                                    ReasonItemData(2131952687),
                                    ReasonItemData(2131952688),
                                ),
                        ),
                    ),
                2131952103 to
                    listOf(
                        AnswerData(
                            items =
                                listOf(
                                    ReasonItemData(
                                        content = 2131952689,
                                        url = "https://play.google.com/store/apps/details?id=com.example.musicplayer",
                                    ),
                                    ReasonItemData(2131952690),
                                ),
                        ),
                    ),
            )[index]
        }
    // The title bar shows one fixed resource for every topic. The topic's own title is drawn as
    // the first row of the scrolling body.
    CommonLayoutWithTitleBar(
        title = 2131952707,
    ) {
        // The heading, every section and the footer all sit in this one scrolling column. When the
        // content is taller than the screen, the footer is reached only by scrolling past the last
        // section.
        Column(
            modifier =
                Modifier
                    .verticalScroll(rememberScrollState()),
        ) {
            // The heading gets an 8dp top inset and the same 16dp side inset used by every section
            // row below, so all left edges line up.
            Text(
                text = stringResource(index),
                modifier =
                    Modifier
                        .padding(top = 8.dp)
                        .padding(horizontal = 16.dp),
                color = currentTextStyle().textPrimary,
                fontSize = 18.sp,
                fontFamily = montserratFamily,
            )
            // Sections are drawn in list order. itemIndex is read only to decide whether the first
            // section needs a gap above it. If data is null, this whole block is skipped.
            data?.forEachIndexed { itemIndex, item ->
                val question = item.askQuestion
                // A question is optional; a section may open directly with its image or its
                // reasons.
                if (question != null) {
                    // The 12dp vertical padding around the question is what separates a section
                    // from the content above it when a question is present.
                    Text(
                        text = stringResource(question),
                        modifier =
                            Modifier
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 12.dp,
                                ),
                        color = currentTextStyle().textSecondary,
                        fontSize = 14.sp,
                        fontFamily = montserratFamily,
                    )
                } else {
                    // Only a first section without a question gets this gap. Without it, that
                    // section's image or first reason would sit directly under the heading. A
                    // later section without a question follows the previous section's content with
                    // no extra gap.
                    if (itemIndex == 0) {
                        // This gap takes the place of the vertical padding a question would have
                        // supplied.
                        VerticalSpacer(12)
                    }
                }
                // The section image is checked before the reasons, so within one section the order
                // is always question, then image, then numbered reasons.
                val content = item.imageUrl
                // An empty string is treated the same as null, so no image row is drawn for it.
                if (!content.isNullOrEmpty()) {
                    // The image is stretched to the full width, and the clip comes after the
                    // padding. The 8dp rounded corners therefore apply to the image area inside
                    // the 16dp and 12dp insets, not to the padded box.
                    InfoItem(
                        content = content,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 12.dp,
                                )
                                .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.FillWidth,
                    )
                }
                // Reasons belong to the section, and their numbering restarts at 1 in each section
                // that has them.
                val reasons = item.items
                // A section with no reasons list draws nothing more after its question and image.
                if (reasons != null) {
                    // This lambda's index shadows the function parameter. Inside the loop, index
                    // is the reason's position in the list, not the topic id. For example, the
                    // third reason has index 2 and is shown with the prefix "3.".
                    reasons.forEachIndexed { index, bean ->
                        val url = bean.url
                        // A reason with a non-empty url uses the link layout. A null or empty url
                        // falls through to plain text.
                        if (!url.isNullOrEmpty()) {
                            // The url is appended directly after the reason's text with no
                            // separator, and the same string is passed as clickableText. For the
                            // third reason this gives "3." plus the text plus the url.
                            // remember(bean) keeps the same ReasonLinkClick instance across
                            // recompositions while bean stays equal.
                            clickableSpanText(
                                modifier =
                                    Modifier
                                        .padding(horizontal = 16.dp),
                                text = "${index + 1}.${stringResource(bean.content)}$url",
                                clickableText = url,
                                fontSize = 14.sp,
                                color = currentTextStyle().textSecondary,
                                onClick = remember(bean) { ReasonLinkClick(bean) },
                            )
                        } else {
                            // A plain reason uses the same numbering, color, size and side inset
                            // as the link variant. This call also sets montserratFamily, which the
                            // link call does not pass.
                            Text(
                                text = "${index + 1}.${stringResource(bean.content)}",
                                modifier =
                                    Modifier
                                        .padding(horizontal = 16.dp),
                                color = currentTextStyle().textSecondary,
                                fontSize = 14.sp,
                                fontFamily = montserratFamily,
                            )
                        }
                        // A reason's image is drawn after its text line, so a reason reads as text
                        // first and picture second.
                        val image = bean.imageUrl
                        // As with section images, only a non-null, non-empty imageUrl is drawn.
                        if (!image.isNullOrEmpty()) {
                            // The modifiers match the section image: full width, 16dp and 12dp
                            // insets, with 8dp rounding applied inside the padding.
                            InfoItem(
                                content = image,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = 16.dp,
                                            vertical = 12.dp,
                                        )
                                        .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                        // A 6-unit gap separates consecutive reasons, and none follows the last
                        // reason of a section. The gap is also left out when imageUrl is
                        // null-checked as present, because an image already brings its own 12dp
                        // vertical padding. For example, in a list of four text-only reasons, gaps
                        // follow the first three only.
                        if (index != reasons.size - 1 && image == null) {
                            VerticalSpacer(6)
                        }
                    }
                }
            }
            // The footer follows the last section, or the heading directly when the topic had no
            // entry in the table.
            showFooter()
        }
    }
}

/**
 * Uses no parameters and no remembered state. It reads only theme colors and string resources, so
 * it looks the same on every topic page.
 */
@Composable
fun showFooter() {
    // Children that do not fill the width, such as the prompt texts and the button row, are
    // centered horizontally.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 1dp full-width rule in the theme's divider color, with 15dp above and 30dp below,
        // separates the help content from the footer.
        Divider(
            modifier =
                Modifier
                    .padding(top = 15.dp, bottom = 30.dp)
                    .fillMaxWidth()
                    .height(1.dp),
            color = currentTextStyle().divider,
        )
        // The prompt uses the primary text color, which sets it apart from the secondary-colored
        // lines further down.
        Text(
            text = stringResource(2131952452),
            fontSize = 14.sp,
            color = currentTextStyle().textPrimary,
            fontFamily = montserratFamily,
        )
        // The 20dp vertical padding spaces the buttons from the prompt above and the text below.
        Row(
            modifier =
                Modifier
                    .padding(vertical = 20.dp),
        ) {
            // This spacer has the same weight, 1.00f, as the spacer after the second button. Any
            // spare width in the row is therefore split between the two ends.
            ColumnWeightedSpacer(weight = 1.00f)
            // sizeIn only sets lower bounds, 88dp wide and 36dp tall; longer button text can make
            // the button larger. The border and text both use the primary text color.
            CommonButton(
                modifier =
                    Modifier
                        .sizeIn(
                            minWidth = 88.dp,
                            minHeight = 36.dp,
                        ),
                text = stringResource(2131953191),
                borderColor = currentTextStyle().textPrimary,
                textColor = currentTextStyle().textPrimary,
                onClick = HelpFirstButtonClick,
            )
            // A fixed 12dp gap sits between the two buttons regardless of their widths.
            Spacer(modifier = Modifier.width(12.dp))
            // Styled the same as the first button so the pair looks matched; only the label and
            // the click handler differ.
            CommonButton(
                modifier =
                    Modifier
                        .sizeIn(
                            minWidth = 88.dp,
                            minHeight = 36.dp,
                        ),
                text = stringResource(2131952450),
                borderColor = currentTextStyle().textPrimary,
                textColor = currentTextStyle().textPrimary,
                onClick = HelpSecondButtonClick,
            )
            // This closing spacer matches the opening one, so the spare width is shared equally on
            // both sides.
            ColumnWeightedSpacer(weight = 1.00f)
        }
        // Secondary-colored text placed between the buttons and the link row.
        Text(
            text = stringResource(2131952474),
            fontSize = 14.sp,
            color = currentTextStyle().textSecondary,
            fontFamily = montserratFamily,
        )
        // Top alignment keeps the label level with the first line of the link text if that text
        // wraps onto more lines.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
        ) {
            // The colon is added in code rather than stored in the resource, so the resource text
            // itself should not end with one.
            Text(
                text =
                    stringResource(
                        2131952812,
                    ) + ":",
                fontSize = 14.sp,
                color = currentTextStyle().textSecondary,
                fontFamily = montserratFamily,
            )
            // rippleClickable sits on this Text's modifier, so only the underlined text area
            // triggers HelpLinkClick, not the label beside it. The underline comes from the
            // TextStyle, while the explicit size, color and font arguments set the rest of the
            // look.
            Text(
                text = stringResource(2131952024),
                modifier =
                    Modifier
                        .rippleClickable(onClick = HelpLinkClick),
                fontSize = 14.sp,
                color = currentTextStyle().textSecondary,
                fontFamily = montserratFamily,
                style = TextStyle(textDecoration = TextDecoration.Underline),
            )
        }
        // A 26-unit spacer ends the column, so the last line does not sit flush against the bottom
        // when the page is scrolled to the end.
        VerticalSpacer(26)
    }
}
