package app.io.file;

/**
 * The way a media file's encryption index is laid out (app.decrypt.IndexStrategy and its
 * implementations: header, trailer, scrambled, native, or an error code), as
 * DecryptTagResolver.resolveStrategy() picks it.
 */
public interface FormatStrategy extends ResolvedTag {
}
