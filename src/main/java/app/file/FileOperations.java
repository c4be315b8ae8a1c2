package app.file;

/**
 * delete returns Object, so callers must cast the result themselves.
 */
public interface FileOperations {
    boolean canDelete(String path);

    Object delete(String path, DeleteCallback callback);
}
