/*
 * Result of one subtitle parse: code, file, charset, timing, track, error and file head.
 */
package app.lyric2;

public final class CcEvent {

    public CcData parser;

    // 内容
    public String content;

    // 解析结果
    public int code;

    // 字幕文件
    public String path;

    // 字幕类型
    public String encoding;

    // 字幕解析时间
    public long parseTime;

    public String error;
}
