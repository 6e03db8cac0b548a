package unnamed;

/**
 * Told on the main thread when EditorUtils.loadAsync has read a file: the content (null when the
 * read failed) and the charset it was decoded with.
 */
public interface LoadCallback {
    void onLoaded(String content, String charset);
}
