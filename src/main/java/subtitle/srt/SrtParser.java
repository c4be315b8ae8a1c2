/*
 * Parses subtitle text into a `SubtitleTrack` holding one cue list under the key derived from
 * `tid`. Each line matching the timing pattern starts a cue. The following non-empty lines are
 * trimmed, stripped of `{\...}` tags, joined with `<br>` and turned into plain text through
 * `Html.fromHtml`. Blank lines are skipped, and any other line, including cue index numbers, is
 * logged and ignored.
 */
package subtitle.srt;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import app.lyric2.SubtitleCue;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.lyric2.SubtitleParser;
import app.lyric2.SubtitleTrack;

public final class SrtParser implements SubtitleParser {
    /**
     * The pattern matches two timestamps separated by a comma. Each is an optional hours part,
     * then minutes, seconds, any single character and fraction digits. Groups 1 and 6 capture each
     * whole timestamp.
     */
    public static final Pattern timingPattern =
            Pattern.compile("\\s*((?:(\\d+):)?(\\d+):(\\d+).(\\d+))\\s*,\\s*((?:(\\d+):)?(\\d+):(\\d+).(\\d+))\\s*");
    public static final Pattern tagPattern = Pattern.compile("\\{\\\\.*?\\}");

    /**
     * Both fields are reused for every cue and every call, so one instance should parse one stream
     * at a time.
     */
    public final StringBuilder textBuffer = new StringBuilder();
    public final ArrayList<String> tagList = new ArrayList<>();

    /**
     * `groupOffset` points at a whole-timestamp group, with hours, minutes, seconds and fraction
     * in the next four groups. For example, "1:02:03.450" gives 3600000 + 120000 + 3000 + 450 =
     * 3723450 ms.
     */
    public static long parseTimestamp(Matcher matcher, int groupOffset) {
        // The hours group is optional and may be null
        return ((matcher.group(groupOffset+1) != null ? Long.parseLong(matcher.group(groupOffset+1)) * 3600 * 1000 : 0) +
                Long.parseLong(matcher.group(groupOffset+2)) * 60 * 1000 +
                Long.parseLong(matcher.group(groupOffset+3)) * 1000 +
                Long.parseLong(matcher.group(groupOffset+4)));
    }

    @Override
    public SubtitleTrack parse(FileInputStream fileInput, String encode, String tid) throws Exception {
        SubtitleTrack track = new SubtitleTrack();
        List<SubtitleCue> cues = new ArrayList<>();

        // A null or empty encoding falls back to UTF-8.
        if (TextUtils.isEmpty(encode)) {
            encode = "utf-8";
        }
        InputStreamReader inputReader = new InputStreamReader(fileInput, encode);
        BufferedReader reader = new BufferedReader(inputReader);

        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }

            if (line.isEmpty()) {
                // End of section, ignore
                continue;
            }

            Matcher m = timingPattern.matcher(line);
            if (m.matches()) {
                // Cue timing found - parse it
                long start = parseTimestamp(m, 1);
                long end = parseTimestamp(m, 6);

                var text = textBuffer;
                text.setLength(0);
                tagList.clear();

                // Read the cue text up to the next empty line
                while (!TextUtils.isEmpty(line = reader.readLine())) {
                    if (text.length() > 0) {
                        text.append("<br>");
                    }
                    line = line.trim();

                    // Strip {\...} override tags from the line and collect them
                    StringBuilder sb = new StringBuilder(line);
                    Matcher tagMatcher = tagPattern.matcher(line);
                    int tagOffset = 0;
                    while (tagMatcher.find()) {
                        String tagName = tagMatcher.group();
                        tagList.add(tagName);
                        int start2 = tagMatcher.start();
                        // Earlier removals shift positions in `sb`, so `tagOffset` maps each
                        // original match start back into it. For example, in "{\a}x{\b}y" the
                        // second tag starts at 5, which becomes 5 - 4 = 1 in `sb`.
                        sb.replace(start2 - tagOffset, start2 - tagOffset + tagName.length(), "");
                        tagOffset += tagName.length();
                    }
                    text.append(sb.toString());
                }
                // `fromHtml` turns each `<br>` into a line break and decodes HTML entities before
                // the cue is stored.
                cues.add(new SubtitleCue(start, end, Html.fromHtml(text.toString()).toString()));
            } else {
                Log.w("a", "Skipping invalid timing: " + line);
            }
        }
        String k = SubtitleTrack.hashKey(tid);
        // The map always gets exactly one entry, whose list may be empty if no timing line
        // matched.
        track.lyricsByKey = new HashMap<>();
        track.lyricsByKey.put(k, cues);
        return track;
    }
}
