/*
 * Parses subtitle lines that start with two frame numbers in braces, followed by the cue text.
 * Blank lines are skipped, and lines without the leading pair are logged and skipped. For each
 * kept line, the frame numbers become milliseconds and the text after the second tag is reduced
 * from markup to plain text. The cues go under SubtitleTrack.keyFor(language) in the returned
 * track.
 */
package subtitle;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import app.ads.SubtitleCue;

import cue.CueStyle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parser.SubtitleParser;
import parser.SubtitleTrack;

public final class FrameSubtitleParser implements SubtitleParser {
    public static final Pattern timingPattern = Pattern.compile("(\\s*\\{\\d+\\}\\s*\\{\\d+\\}\\s*)(.*?)");

    public static final Pattern tagPattern = Pattern.compile("\\{\\d+\\}");

    @Override
    public SubtitleTrack parse(FileInputStream stream, String charsetName, String language) throws Exception {

        SubtitleTrack subtitle = new SubtitleTrack();
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        // A null or empty charset name falls back to utf-8; an unknown name makes the reader
        // constructor throw.
        String charset = TextUtils.isEmpty(charsetName) ? "utf-8" : charsetName;
        String line;
        InputStreamReader reader = new InputStreamReader(stream, charset);
        BufferedReader in = new BufferedReader(reader);

        while ((line = in.readLine()) != null) {
            // Only truly empty lines are skipped silently; a whitespace-only line reaches the
            // check below and is logged.
            if (line.isEmpty()) continue;

            // matches() needs the whole line to fit, so "{10}{48}Hello" passes while "10 48 Hello"
            // is logged and skipped.
            if (!timingPattern.matcher(line).matches()) {
                Log.w("a", "Skipping invalid timing: " + line);
                continue;
            }

            // Frame numbers in braces, converted at 24 frames per second
            Matcher m = tagPattern.matcher(line);
            // end and len end up holding the position and length of the second tag found, so the
            // text starts right after it. For "{10}{48}Hello" the second tag is at 4 with length 4,
            // so the text is "Hello".
            int end = 0, len = 0;
            boolean firstMatch = true;
            while(m.find()) {
                String text = m.group();
                long start = 0;
                end = m.start();
                len = text.length();

                // Stripping the braces turns "{48}" into "48".
                text = text.replaceAll("\\}", "").replaceAll("\\{", "").trim();

                if (firstMatch) {
                    // Integer math: frame 48 gives 48000/24 = 2000 ms, and frame 10 gives 416 ms
                    // after truncation. A digit run too long for a long throws
                    // NumberFormatException, which ends the parse.
                    start = Long.valueOf(text)*1000l/24l;
                    firstMatch = false;
                } else {
                    start = Long.valueOf(text)*1000l/24l;
                    break;
                }
            }

            String text = line.substring(end + len);
            // Each "|" becomes <br>, which fromHtml renders as a line break, so "A|B" becomes two
            // lines.
            if (text.contains("|")) text = text.replaceAll("\\|", "<br>");
            text = Html.fromHtml(text).toString();

            cues.add(new SubtitleCue(0));
            cues.add(new SubtitleCue(0));
        }

        String key = SubtitleTrack.keyFor(language);
        HashMap<String, List<SubtitleCue>> cueMap = new HashMap<>();

        cueMap.put(key, cues);
        subtitle.cues = cueMap;

        ArrayList<CueStyle> cueStyles = new ArrayList<>();
        cueStyles.add(new CueStyle(0));

        return subtitle;
    }
}
