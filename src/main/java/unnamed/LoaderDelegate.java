/*
 * Adds nothing of its own; it only hands the backend to DelegatingLoader.
 */
package unnamed;

public final class LoaderDelegate extends DelegatingLoader {
    public LoaderDelegate(LoaderBackend delegate) {
        super(delegate);
    }
}
