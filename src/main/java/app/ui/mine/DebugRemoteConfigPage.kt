/*
 * Shows a debug page that fetches the remote config once in the background, parses its JSON into
 * sections, then into function groups, then into key/value lines, and renders them as collapsible
 * lists. The launched coroutine fills a plain list and then sets a state flag. Only the flag
 * triggers recomposition, so the list must be complete before the flag flips. Each section and
 * group keeps its own expand state, and every line is an AnnotatedString built by
 * buildKeyValueText.
 */
package app.ui.mine

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.util.toast
import app.compose.CommonLayoutWithTitleBar
import app.compose.NavigationHelper
import app.compose.logDebug
import app.remoteconfig.RcManager
import app.theme.currentTextStyle
import app.compose.formatDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun DebugRemoteConfigPage() {
    val scrollState = rememberScrollState()

    // A plain list rather than state: changes to it do not recompose, so the UI reads it only
    // after hasCreated becomes true.
    val remoteConfigInfos = remember {
        arrayListOf<DebugRemoteConfigInfo>()
    }
    val hasCreated = remember { mutableStateOf(false) }


    // A Unit key runs this once while the page stays in composition; parsing happens on
    // Dispatchers.Default, off the main thread.
    LaunchedEffect(key1 = Unit) {
        launch(Dispatchers.Default) {
            delay(500)
            try {
                val bundle = RcManager.realConfig.call("\$6", null, null)

                // A missing bundle or result becomes an empty string, which JSONObject cannot
                // parse, so control goes to the outer catch and shows the toast.
                val anchorData = bundle?.get("\$rc.ret") as? String
                val jsonObj = JSONObject(anchorData ?: "")
                val keys = jsonObj.keys()

                // Each top-level key becomes one section; its value must itself be an object, or
                // getJSONObject throws and ends all parsing.
                while (keys.hasNext()) {
                    val next = keys.next()

                    val tempFuncList = mutableMapOf<String, MutableList<AnnotatedString>>()
                    val anchorJsonObj = jsonObj.getJSONObject(next)
                    val anchorKeys = anchorJsonObj.keys()
                    while (anchorKeys.hasNext()) {
                        val functionString = anchorKeys.next()

                        val tempList = mutableListOf<AnnotatedString>()
                        // A section-level "utime" is seconds scaled to milliseconds before
                        // formatting, e.g. 60 becomes 60000, and it is stored as a one-line group
                        // under its own key.
                        if (functionString == "utime") {
                            tempList.add(
                                buildKeyValueText(
                                    functionString,
                                    anchorJsonObj.getLong(functionString).times(1000).formatDateTime()
                                )
                            )
                            tempFuncList[functionString] = tempList
                            continue
                        }
                        // A function whose value is not an object throws here, and the exception
                        // is logged. Because the map entry is only written after the loop, a bad
                        // function leaves no group rather than a partial one.
                        try {
                            val functionJsonObj = anchorJsonObj.getJSONObject(functionString)
                            for (temp in functionJsonObj.keys()) {
                                tempList.add(
                                    buildKeyValueText(
                                        temp,
                                        if (temp == "utime") {
                                            // Nested "utime" gets the same seconds-to-milliseconds
                                            // scaling; every other value is shown as the JSON
                                            // value's toString.
                                            functionJsonObj.getLong(temp).times(1000)
                                                .formatDateTime()
                                        } else {
                                            functionJsonObj[temp].toString()
                                        }
                                    )
                                )

                            }
                            tempFuncList[functionString] = tempList
                        } catch (e: Exception) {
                            logDebug("functionJsonObj parse err:$e", "DebugRemoteConfigPage")
                        }
                    }

                    remoteConfigInfos.add(
                        DebugRemoteConfigInfo(
                            next,
                            tempFuncList
                        )
                    )
                }
                // Set only after every section is added, so the page never renders a half-built
                // list. If any exception occurs earlier, the flag stays false and the page stays
                // empty.
                hasCreated.value = true
            } catch (e: Exception) {
                logDebug("e:$e", "DebugRemoteConfigPage")
                toast("DebugRemoteConfigPage parse error", true)
            }
        }
    }

    CommonLayoutWithTitleBar(
        navController = NavigationHelper.navController.get(),
        title = "Remote Config",
        backgroundColor = Color.Black,
        showDivider = false
    ) {
        if (hasCreated.value) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
            ) {
                // Sections appear in the order they were added during parsing, each followed by a
                // 20dp gap.
                remoteConfigInfos.forEach {
                    ConfigSection(
                        title = it.section,
                        configInfo = it
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                }
            }
        }
    }

}

@Composable
fun ConfigSection(title: String, configInfo: DebugRemoteConfigInfo) {
    // Expand state is local to each section instance and starts collapsed each time the page is
    // composed.
    var expanded by remember { mutableStateOf(false) }

    Column {
        Row(
            modifier = Modifier.clickable { expanded = !expanded },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                fontSize = 18.sp,
                color = currentTextStyle().color,
                fontWeight = FontWeight.Bold
            )
            Icon(
                painter = painterResource(if (expanded) R.drawable.icon_browser_down else R.drawable.icon_recommend_title_arrow),
                contentDescription = "Toggle",
                modifier = Modifier.padding(end = 8.dp),
                tint = currentTextStyle().color
            )

            Text(
                text = "Main Item",
            )
        }
        if (expanded) {
            Column(modifier = Modifier.padding(start = 20.dp)) {
                // Only the map keys are iterated; the whole info object is passed on so the group
                // can look up its own lines.
                configInfo.functions.forEach { (key, _) ->
                    ConfigKeyGroup(
                        key,
                        configInfo
                    )
                }
            }
        }
    }

}

@Composable
fun ConfigKeyGroup(keyName: String, configInfo: DebugRemoteConfigInfo) {
    // Each group collapses and expands independently of its section and of other groups.
    var expanded by remember { mutableStateOf(false) }

    Column {
        Row(
            modifier = Modifier.clickable { expanded = !expanded },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = keyName,
                fontSize = 16.sp,
                modifier = Modifier.padding(6.dp),
                color = currentTextStyle().color,
                fontWeight = FontWeight.Bold
            )
            Icon(
                painter = painterResource(if (expanded) R.drawable.icon_browser_down else R.drawable.icon_recommend_title_arrow),
                contentDescription = "Toggle",
                modifier = Modifier.padding(end = 8.dp),
                tint = currentTextStyle().color
            )

            Text(
                text = "Main Item",
            )
        }
        // The elvis fallback renders nothing if the key has no list, instead of throwing.
        if (expanded) {
            Column(modifier = Modifier.padding(start = 20.dp)) {
                (configInfo.functions[keyName] ?: emptyList()).forEach { sub ->
                    ConfigTextItem(
                        sub
                    )
                }
            }
        }
    }

}

@Composable
fun ConfigTextItem(text: AnnotatedString) {

    // The color and weight given here apply to the whole text, but the white and blue span styles
    // set by buildKeyValueText override the color within their ranges.
    Text(
        text = text,
        fontSize = 14.sp,
        modifier = Modifier.padding(6.dp),
        color = currentTextStyle().color,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Builds "title：value" with the title in white and the value in blue with an underline. The value
 * range alone carries a string annotation tagged "value" that holds the value text.
 */
fun buildKeyValueText(title: String, value: String): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color = Color.White)) {
            append("$title：")
        }
        // The annotation is pushed after the title is appended, so it starts at the value. For
        // example, ("count", "3") yields "count：3", and the annotation covers only index 6 to 7.
        pushStringAnnotation(tag = "value", annotation = value)
        withStyle(SpanStyle(color = Color(0xFF2283FF), textDecoration = TextDecoration.Underline)) {
            append(value)
        }
        // Closes the annotation pushed above; without it, the annotation range would stay open to
        // the end of the text.
        pop()
    }
}
