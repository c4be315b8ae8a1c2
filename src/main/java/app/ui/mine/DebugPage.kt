package app.ui.mine

import account.AccountManager
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import activation.AttributionStore
import app.context.AppContext
import app.ads.AppLogger
import app.compose.CenterDialog
import app.compose.Space
import app.compose.WeightSpacer
import app.compose.formatDateTime
import app.config5.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notify.CountryChangeNotifier
import app.dallezo.AppPrefs
import app.util.SettingsStore
import app.compose.CommonLayoutWithTitleBar as ColumnWithTitleBar
import java.util.Locale
import java.util.regex.Pattern

/**
 * Each line holds a display name followed by a two-letter code in parentheses, and
 * SelectCountryDialog reads the code back out of the parentheses. The string is built once, on
 * first access. Because it ends with "\n", splitting it yields a trailing empty entry.
 */
val countryList: String by lazy {
    "Bangladesh (BD)\n" +
            "Brazil (BR)\n" +
            "Canada (CA)\n" +
            "China (CN)\n" +
            "Egypt (EG)\n" +
            "France (FR)\n" +
            "India (IN)\n" +
            "Indonesia (ID)\n" +
            "Italy (IT)\n" +
            "Mexico (MX)\n" +
            "Pakistan (PK)\n" +
            "Saudi Arabia (SA)\n" +
            "Singapore (SG)\n" +
            "Spain (ES)\n" +
            "Thailand (TH)\n" +
            "Turkey (TR)\n" +
            "United Kingdom (GB)\n" +
            "United States (US)\n" +
            "South Africa (ZA)\n"
}


/**
 * The page reads current debug values from SettingsStore, AppInfo and AttributionStore and writes
 * edits back through the callbacks of its switch and input rows. The two selection dialogs are
 * composed after the scrolling column, so they sit outside it and are driven by the remembered
 * flags below.
 */
@Composable
fun DebugPage() {
    // These are remembered state holders. Reading their .value during composition makes the page
    // recompose when a flag or a selection changes.
    var showCountryDialog = remember { mutableStateOf(false) }
    var showPlatformDialog = remember { mutableStateOf(false) }
    // The country label starts from AppInfo.getCountry(), but a selection writes
    // SettingsStore.debugCountry. The label then shows this local state, not a fresh read.
    var country = remember { mutableStateOf(AppInfo.getCountry()) }
    // SettingsStore.debugAdPlatform is read only on first composition, so later changes reach the
    // label only through this local state.
    var adPlatform = remember { mutableStateOf(SettingsStore.debugAdPlatform) }
    ColumnWithTitleBar(
        Modifier.fillMaxSize().background(Color.Black).padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
    ) {

        Space(16.dp)
        // SwitchRow remembers its own checked state, seeded from the value passed on first
        // composition, so the store value here is not re-read on later recompositions.
        SwitchRow("debug mode", SettingsStore.debugMode) {
            SettingsStore.debugMode = it
        }
        Space(8.dp)
        SwitchRow("test api", SettingsStore.debugApi) {
            SettingsStore.debugApi = it
        }
        Space(8.dp)
        SwitchRow("test vip", SettingsStore.testVip) {
            SettingsStore.testVip = it
        }
        Space(8.dp)
        SwitchRow("test gdpr", SettingsStore.debugGdpr) {
            SettingsStore.debugGdpr = it
        }
        Space(8.dp)
        SwitchRow("limit newsData", SettingsStore.debugLimitNewsData) {
            SettingsStore.debugLimitNewsData = it
        }
        Space(8.dp)
        // collectAsState subscribes to loginState, so the Uid line appears or disappears as the
        // login state changes.
        val isLogin by AccountManager.loginState.collectAsState()
        if (isLogin) {
            DebugText("Uid: ${AccountManager.currentUser().userId}")
        }
        Space(8.dp)
        DebugText("installTime: ${AppInfo.getFirstInstallTime()}, ${formatDateTime(AppInfo.getFirstInstallTime())}")
        Space(8.dp)
        val context = AppContext.get()
        // If the package lookup throws, the error is logged and the page shows versionCode 0
        // instead of failing.
        val versionCode = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
            0
        }
        // appLan falls back to the default locale's language when the stored language type is
        // empty.
        DebugText("versionCode: ${versionCode}\n" +
                "channel: ${AttributionStore.getChannel()}     subChannel: ${AttributionStore.getSubChannel()}\n" +
                "did: ${AttributionStore.getDid()} \n" +
                " appLan: ${AppPrefs.getLanguageType().ifEmpty { Locale.getDefault().language }}")
        Space(16.dp)

        DebugText("origin bucket: ${AttributionStore.getSidBucket()}")

        // LabeledInput calls this only when OK is pressed. For example, "12" sets the bucket to
        // 12, while "abc" or "" returns early and leaves the stored value unchanged.
        LabeledInput("test bucket: ", SettingsStore.debugBucket.toString()) {
            // Empty or non-numeric text is ignored.
            SettingsStore.debugBucket = it.toIntOrNull() ?: return@LabeledInput
        }
        LabeledInput("test channel: ", SettingsStore.debugChannel) {
            SettingsStore.debugChannel = it
        }
        LabeledInput("sub channel: ", SettingsStore.debugSubChannel) {
            SettingsStore.debugSubChannel = it
        }
        // The push time is stored in milliseconds but edited in minutes. A stored 300000 shows as
        // "5", and entering "10" stores 600000. Integer division truncates, so 90000 shows as "1".
        LabeledInput("playBack push time: ", (SettingsStore.debugPushTime / 60_000).toString()) {
            SettingsStore.debugPushTime = (it.toLongOrNull() ?: return@LabeledInput) * 60_000
        }
        LabeledInput("playBack push step: ", SettingsStore.debugPushStep.toString()) {
            SettingsStore.debugPushStep = it.toIntOrNull() ?: return@LabeledInput
        }
        Space(16.dp)

        Row(verticalAlignment = Alignment.CenterVertically) {
            DebugText("country: ${country.value}")
            Space(40.dp)
            ActionButton("Change") {
                showCountryDialog.value = true
            }
        }
        Space(16.dp)

        Row(verticalAlignment = Alignment.CenterVertically) {
            // An empty stored platform means every platform and is shown as "All".
            DebugText("ad Platform: ${adPlatform.value.ifEmpty { "All" }}")
            Space(40.dp)
            ActionButton("Change") {
                showPlatformDialog.value = true
            }
        }

        Space(16.dp)
        ActionButton("copy log") {
            AppLogger.copyLogs()
        }

        Space(16.dp)
        // These buttons only delegate to FixAction. Nothing on this page is updated from their
        // results.
        ActionButton("clean and fetch config") {
            FixAction.initConfig()
        }
        ActionButton("admob ad inspector") {
            FixAction.openAdInspector()
        }

        Space(16.dp)
        Row {
            ActionButton("reset GDPR") {
                FixAction.resetConsent()
            }
            Space(20.dp)
            ActionButton("Remote Config") {
                FixAction.openRemoteConfig()
            }
        }
        Space(16.dp)
        ActionButton("lyrics search") {
            FixAction.openLyricsSearch()
        }
        Space(16.dp)
        ActionButton("Clear personlise resource.") {
            FixAction.clearCaches()
        }
        Space(8.dp)
    }

    // Because of the else-if, only the country dialog is shown if both flags are true.
    if (showCountryDialog.value) {
        // The first lambda is the dismiss callback and the trailing lambda is the selection. The
        // selection updates the label, stores the code, then fires the change notification, in
        // that order.
        SelectCountryDialog ({ showCountryDialog.value = false }) {
            country.value = it
            SettingsStore.debugCountry = it
            CountryChangeNotifier.notifyChanged()
        }
    } else if (showPlatformDialog.value) {
        // The local state keeps the literal "all", so the label reads "all" until the page is
        // recreated, when the empty stored value shows as "All".
        PlatformDialog ({ showPlatformDialog.value = false }) {
            adPlatform.value = it
            // "all" is stored as an empty value
            SettingsStore.debugAdPlatform = if (it == "all") "" else it
        }
    }
}

@Composable
fun PlatformDialog(dismiss: () -> Unit, onSelected: (String) -> Unit) {
    // The list is remembered so it is built once per dialog. The caller maps its first entry,
    // "all", to an empty value.
    val platforms = remember {
        listOf(
            "all",
            "admob",
            "pangle",
            "mintegral",
            "vungle",
            "verve_group",
            "inmobi_sdk",
        )
    }
    ListDialog(platforms, dismiss, onSelected)
}

@Composable
fun SelectCountryDialog(dismiss: () -> Unit, onSelected: (String) -> Unit) {
    // The list starts empty. LaunchedEffect(Unit) runs once when the dialog enters composition,
    // splits the country string on the IO dispatcher, then adds the results, which recomposes the
    // list.
    val items = remember { mutableStateListOf<String>() }
    LaunchedEffect(Unit){
        val all = withContext(Dispatchers.IO) { countryList.split("\n") }
        items.addAll(all)
    }
    ListDialog(items, dismiss) {
        // the country code is the text in parentheses, e.g. "India (IN)"
        val code = runCatching {
            // The greedy group captures the text between the first "(" and the last ")". For
            // example, "India (IN)" yields "IN". The trailing empty entry has no match, so nothing
            // is selected, although ListDialog still dismisses.
            Pattern.compile("""\((.*)\)""").matcher(it).run {
                if (find()) {
                    group(1)
                } else {
                    null
                }
            }
        }.getOrNull()
        if (code.isNullOrEmpty()) return@ListDialog
        onSelected(code)
    }
}

@Composable
fun ListDialog(list: List<String>, dismiss: () -> Unit, onSelected: (String) -> Unit) {
    CenterDialog(horizontalPadding = 20.dp, onDismiss = dismiss, backgroundColor = Color.Black) {
        // The list has a fixed 500dp height and scrolls within it, whatever the number of entries.
        LazyColumn(Modifier.fillMaxWidth().height(500.dp)) {
            items(list) { item ->
                Text(item, Modifier.fillMaxWidth().clickable {
                    // The selection callback runs before dismiss, so the caller's state is updated
                    // before its dialog flag is cleared.
                    onSelected(item)
                    dismiss()
                })
            }
        }
    }
}


@Composable
fun DebugText(text: String){
    // SelectionContainer lets the shown values, such as the did or Uid, be selected and copied.
    SelectionContainer {
        Text(text)
    }
}

@Composable
fun ActionButton(text: String, onClick: () -> Unit) {
    Button(onClick = onClick) { Text(text) }
}

@Composable
fun LabeledInput(label: String, value: String, onChange: (String) -> Unit) {
    // The value parameter only seeds the field on first composition, and later changes to it are
    // ignored. Typing changes only this local text until OK is pressed.
    var data by remember { mutableStateOf(value) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Color.White, fontSize = 18.sp)
        TextField(
            value = data,
            onValueChange = {
                data = it
            },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp)
        )
        // the value is only applied when the button is pressed
        Button(onClick = { onChange(data) }) { Text("OK") }
    }
}

@Composable
fun SwitchRow(text: String, initial: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Unlike LabeledInput, each toggle updates the local state and reports to the callback
    // immediately.
    var data = remember { mutableStateOf(initial) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = Color.White, fontSize = 18.sp)
        WeightSpacer()
        Switch(checked = data.value, onCheckedChange = {
            data.value = it
            onCheckedChange(it)
        })
    }
}
