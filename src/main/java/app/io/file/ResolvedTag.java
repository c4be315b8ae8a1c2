package app.io.file;

/**
 * What DecryptTagResolver finds at the head or tail of a media file: the reading strategy of its
 * encryption tag (a FormatStrategy; EncryptFileUtil reads the index through it when it is an
 * IndexStrategy).
 */
public interface ResolvedTag {
}
