package cutter;

/** FFmpeg progress callbacks of a cut (videocut.FFmpegCutTask). */
public interface CutProgressListener extends progress.ProgressListener {
}
