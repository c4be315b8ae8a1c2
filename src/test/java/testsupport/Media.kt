package testsupport

import java.io.File

/** Runs the installed [program] (ffmpeg or ffprobe) with [args] and returns what it prints; fails when the program does. */
private fun run(program: String, vararg args: String): String {
    val process = ProcessBuilder(program, *args).redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val out = process.inputStream.bufferedReader().readText()
    check(process.waitFor() == 0) { "$program ${args.joinToString(" ")} failed" }
    return out
}

/**
 * A [seconds] long 440 Hz tone in [file], its format by the file's extension; with a moving test picture when [video],
 * tagged with [title] when given; an mp3 with a front cover of one [cover] colour embedded when given.
 */
fun tone(file: File, seconds: Int, video: Boolean = false, title: String? = null, cover: String? = null): File {
    file.parentFile?.mkdirs()
    val picture = if (video) arrayOf("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=$seconds") else arrayOf()
    val tag = title?.let { arrayOf("-metadata", "title=$it") } ?: arrayOf()
    val front = cover?.let { arrayOf("-f", "lavfi", "-i", "color=c=$it:s=64x64:d=1", "-map", "0", "-map", "1", "-frames:v", "1",
        "-c:v", "mjpeg", "-id3v2_version", "3", "-metadata:s:v", "comment=Cover (front)") } ?: arrayOf()
    run("ffmpeg", "-nostdin", "-y", "-v", "error", *picture, "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds", *front, *tag, file.path)
    return file
}

/** The codec and the length in seconds of [file]'s first audio stream, as ffprobe reads them, e.g. ("mp3", 3.02). */
fun probeAudio(file: File): Pair<String, Double> {
    val (codec, duration) = run(
        "ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=codec_name:format=duration",
        "-of", "default=noprint_wrappers=1:nokey=1", file.path
    ).trim().lines()
    return codec to duration.toDouble()
}
