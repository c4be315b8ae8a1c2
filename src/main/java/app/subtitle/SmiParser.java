/*
 * Reads a SAMI subtitle stream into a SubtitleTrack whose cues are grouped by language. Lines are
 * joined in a buffer until a whole Title, style or SYNC block is present; the block is then
 * consumed, and any text past it goes back to start the next one. Style rules create one cue list
 * per language and tie class names to languages. Only SYNC paragraphs read after those rules, with
 * a known class, become cues.
 */
package app.subtitle;

import android.text.Html;
import android.text.TextUtils;

import app.ads.SubtitleCue;

import app.log.Logger2;

import app.parser.SubtitleParser;
import app.parser.SubtitleTrack;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o6.a_2;

public final class SmiParser implements SubtitleParser {

    /**
     * Matches each {...} rule, shortest first; buffered lines are joined without line breaks, so a
     * rule spread over several lines is still one match.
     */
    public static final Pattern STYLE_BLOCK_PATTERN = Pattern.compile("\\{.*?\\}");

    public final String tag = SmiParser.class.getSimpleName();

    @Override
    public final SubtitleTrack parse(FileInputStream stream, String charsetName, String fileName) throws Exception {
        String message = "parser available=" + stream.available() + " fName=" + fileName;
        String tag = this.tag;
        Logger2.log(tag, message);
        SubtitleTrack track = new SubtitleTrack();
        // Lists are made only by style rules; SYNC cues go only into lists that already exist.
        HashMap<String, List<SubtitleCue>> cuesByLanguage = new HashMap<>();
        ArrayList styles = new ArrayList<>();
        HashMap languageByClass = new HashMap<>();
        StringBuilder buffer = new StringBuilder();
        // A null or empty charset falls back to UTF-8; an unknown one throws out of parse.
        InputStreamReader reader = new InputStreamReader(stream, TextUtils.isEmpty(charsetName) ? "utf-8" : charsetName);
        BufferedReader bufferedReader = new BufferedReader(reader);
        // Lines are buffered until a complete Title, style or SYNC block is available.
        int collecting = 0;
        int complete = 0;
        while (true) {
            String line = bufferedReader.readLine();
            // Returns only once the stream is exhausted and the buffer is empty; leftover text
            // keeps the loop going on null lines.
            if (line == null && buffer.length() == 0) {
                track.cuesByLanguage = cuesByLanguage;
                if (languageByClass.size() > 0) {
                    ArrayList languages = new ArrayList<>();
                    for (Map.Entry entry : (Set<Map.Entry>) languageByClass.entrySet()) {
                        languages.add((String) entry.getValue());
                    }
                }
                return track;
            }
            // Style and body tags are folded to lower case so later checks need one spelling;
            // Title and SYNC are matched only as written.
            if (line != null && line.contains("<Style")) {
                line = line.replace("<Style", "<style");
            }
            if (line != null && line.contains("<STYLE")) {
                line = line.replace("<STYLE", "<style");
            }
            if (line != null && line.contains("</Style>")) {
                line = line.replace("</Style>", "</style>");
            }
            if (line != null && line.contains("</STYLE>")) {
                line = line.replace("</STYLE>", "</style>");
            }
            if (line != null && line.contains("</BODY>")) {
                line = line.replace("</BODY>", "</body>");
            }
            if (line != null && line.contains("</Body>")) {
                line = line.replace("</Body>", "</body>");
            }
            // Text before the first such tag is ignored; once anything is buffered, each further
            // line is collected.
            if (line != null && (line.contains("<Title") || line.contains("<style") || line.contains("<SYNC"))
                    || buffer.length() != 0) {
                collecting = 1;
            }
            if (collecting != 0) {
                // At end of stream a synthetic "</body>" marks the buffered SYNC block as final,
                // so its last cue is emitted.
                buffer.append(line == null ? "</body>" : line);
            }
            if (collecting != 0 || buffer.length() != 0) {
                String block = buffer.toString();
                // An unclosed Title, or an unclosed style with no whole Title before it, stays
                // buffered until later lines close it.
                if (!block.contains("<Title") || block.contains("</Title>")) {
                    if (block.contains("<Title")) {
                        complete = 1;
                    }
                    if (complete != 0 || !block.contains("<style") || block.contains("</style>")) {
                        if (block.contains("<style")) {
                            complete = 1;
                        }
                        if (complete == 0 && block.contains("<SYNC") && block.contains("</body>")) {
                            complete = 1;
                        }
                        // A lone "<SYNC" is unfinished, since its text runs until the next
                        // "<SYNC"; with two or more, all but the last are whole.
                        if (complete == 0 && block.contains("<SYNC") && block.indexOf("<SYNC") == block.lastIndexOf("<SYNC")) {
                            continue;
                        }
                        block.contains("<SYNC");
                        // Each branch below puts back into the emptied buffer whatever follows the
                        // part it consumed.
                        buffer.setLength(0);
                        if (!TextUtils.isEmpty(block)) {
                            if (block.contains("<Title>")) {
                                // 7 and 8 are the lengths of "<Title>" and "</Title>": in
                                // "<Title>Movie</Title><style>" the title spans 7 to 12, and the
                                // remainder starts at 20.
                                int titleStart = block.indexOf("<Title>") + 7;
                                int titleEnd = block.lastIndexOf("</Title>");
                                String title = block.substring(titleStart, titleEnd);
                                try {
                                    URLDecoder.decode(title, "UTF-8");
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                titleEnd += 8;
                                if (titleEnd < block.length()) {
                                    buffer.append(block.substring(titleEnd));
                                }
                            } else if (block.contains("<style")) {
                                String styleBlock = block.substring(block.indexOf("<style"), block.indexOf("</style>"));
                                Matcher matcher = STYLE_BLOCK_PATTERN.matcher(styleBlock);
                                while (matcher.find()) {
                                    String rule = matcher.group();
                                    // Only rules holding Name, lang and SAMIType declare a
                                    // language class; other rules are skipped.
                                    if (rule.contains("Name:") && rule.contains("lang:") && rule.contains("SAMIType:")) {
                                        // The class name follows the last dot before the rule, so
                                        // ".KRCC {...}" gives KRCC.
                                        String selector = styleBlock.substring(0, matcher.start()).trim();
                                        String classTag = selector.substring(selector.lastIndexOf(".") + 1).trim();
                                        Logger2.log(tag, "parser ccTag=" + classTag);
                                        // Splitting "{Name:Korean; lang:ko-KR; SAMIType:CC;}" on
                                        // semicolons gives "{Name:Korean", " lang:ko-KR", "
                                        // SAMIType:CC" and "}", so each value runs from its key to
                                        // the next semicolon.
                                        String[] properties = rule.split(";");
                                        a_2 style = null;
                                        for (int j = 0; j < properties.length; j++) {
                                            String property = properties[j];
                                            if (property != null && property.contains("Name:")) {
                                                if (style == null) {
                                                    style = new a_2();
                                                }
                                                // 5 is the length of "Name:"; a malformed percent
                                                // escape makes URLDecoder throw
                                                // IllegalArgumentException, which escapes parse.
                                                String name = property.substring(property.indexOf("Name:") + 5);
                                                try {
                                                    name = URLDecoder.decode(name, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                Logger2.log(tag, "parser ccTag=" + classTag + " name=" + name);
                                            } else if (property != null && property.contains("lang:")) {
                                                if (style == null) {
                                                    style = new a_2();
                                                }
                                                // As above, " lang:ko-KR" yields "ko-KR"; an empty
                                                // value falls back to the class name.
                                                String language = property.substring(property.indexOf("lang:") + 5);
                                                Logger2.log(tag, "parser ccTag=" + classTag + " lang=" + language);
                                                try {
                                                    language = URLDecoder.decode(language, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                if (TextUtils.isEmpty(language)) {
                                                    language = classTag;
                                                }
                                                // A repeated class or language overwrites its entry,
                                                // and a repeated language gets a new empty list,
                                                // replacing any cues already gathered.
                                                languageByClass.put(classTag, language);
                                                styles.size();
                                                styles.add(style);
                                                cuesByLanguage.put(language, new ArrayList<>());
                                                style = null;
                                            }
                                        }
                                    }
                                }
                                int styleEnd = block.lastIndexOf("</style>") + 8;
                                if (styleEnd < block.length()) {
                                    buffer.append(block.substring(styleEnd));
                                }
                            } else if (block.contains("<SYNC")) {
                                // A block starting with "<SYNC" splits into an empty first part
                                // and one part per SYNC: "<SYNC Start=1000>..a<SYNC
                                // Start=2000>..b" gives "", " Start=1000>..a" and "
                                // Start=2000>..b".
                                String[] syncBlocks = block.split("\\<SYNC");
                                if (syncBlocks.length > 1 || block.contains("</body>")) {
                                    // The last part may still grow, so it is skipped, making count
                                    // 2 in that example, until "</body>" makes every part final.
                                    int count = syncBlocks.length - 1;
                                    if (block.contains("</body>")) {
                                        count = syncBlocks.length;
                                    }
                                    for (int k = 0; k < count; k++) {
                                        String sync = syncBlocks[k];
                                        if (sync.contains("Start=")) {
                                            if (sync.contains("Class=")) {
                                                sync = sync.replace("Class=", "class=");
                                            }
                                            if (sync.contains("CLASS=")) {
                                                sync = sync.replace("CLASS=", "class=");
                                            }
                                            // The time is the text between "Start=" and the first
                                            // ">", parsed as a float and truncated: "
                                            // Start=1500.7>" gives 1500; any other attribute after
                                            // Start makes Float.valueOf throw
                                            // NumberFormatException.
                                            long start = (long) Float.valueOf(sync.substring(sync.indexOf("Start=") + 6,
                                                    sync.indexOf(">"))).floatValue();
                                            // A timed part without "<P" makes substring throw; the
                                            // text is whatever follows the P tag's first ">".
                                            String paragraph = sync.substring(sync.indexOf("<P"));
                                            String text = paragraph.substring(paragraph.indexOf(">") + 1);
                                            // "<P class=KRCC>Hello" gives class KRCC and text
                                            // Hello; no class= gives an empty class, and a leading
                                            // single quote strips all single quotes.
                                            String classTag = paragraph.indexOf("class=") < 0 ? ""
                                                    : paragraph.substring(paragraph.indexOf("class=") + 6, paragraph.indexOf(">"));
                                            if (classTag.startsWith("'")) {
                                                classTag = classTag.replaceAll("'", "");
                                            }
                                            if (count == syncBlocks.length && text.contains("</body>")) {
                                                text = text.substring(0, text.indexOf("</body>"));
                                            }
                                            // The cue keeps the raw markup; the rendered plain
                                            // text only feeds the log line.
                                            String plainText = Html.fromHtml(text).toString();
                                            SubtitleCue cue = new SubtitleCue();
                                            cue.start = start;
                                            cue.text = text;
                                            // The class is tried as a language key, then through
                                            // the class-to-language map; a cue matching neither is
                                            // dropped.
                                            List<SubtitleCue> cues = cuesByLanguage.get(classTag);
                                            if (cues == null) {
                                                cues = cuesByLanguage.get(languageByClass.get(classTag));
                                            }
                                            if (cues != null) {
                                                cues.add(cue);
                                            }
                                            Logger2.log("SubtitleSmiParser",
                                                    "start =" + start + " classTag=" + classTag + " text=" + plainText);
                                        }
                                    }
                                }
                                // The unfinished last SYNC goes back to wait for its successor;
                                // once "</body>" is seen, nothing after it is kept.
                                if (syncBlocks.length > 1 && !block.contains("</body>")) {
                                    buffer.append(block.substring(block.lastIndexOf("<SYNC")));
                                }
                            }
                        }
                        // Flags reset for each consumed block; put-back text keeps the buffer
                        // non-empty, so the next line joins it.
                        collecting = 0;
                        complete = 0;
                    }
                }
            }
        }
    }
}
